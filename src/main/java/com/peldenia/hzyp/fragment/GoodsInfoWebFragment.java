/*
 * Shows a web page inside the goods detail panel, in a WebView whose client keeps link navigation
 * inside the view. loadUrl may be called before or after onCreateView, and the latest URL is the
 * one shown.
 */
package com.peldenia.hzyp.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldenia.hzyp.R;

/**
 * Goods description page in the pull-up panel of the goods detail. A URL given before the view
 * exists is kept and loaded in onCreateView.
 */
public class GoodsInfoWebFragment extends Fragment {

    private WebView webView;
    private String url;

    public GoodsInfoWebFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_info_web, container, false);
        webView = (WebView) view.findViewById(R.id.webView);
        // Without a WebViewClient, tapped links would open in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
        return view;
    }

    public void loadUrl(String url) {
        // Stored even when the view already exists, so a recreated view reloads the latest page.
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
