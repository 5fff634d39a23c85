package com.galrorex.wellwebview;

/**
 * How Unity's script hears back from the plug-in. Unity hands in its own implementation to
 * WellWebViewInterface.Init.
 */
public interface UnityCallbackListener {
    void OnFinishedInit();
    void onPageStarted(String url);
    void onPageFinished(String url);
    void onReceivedError(String url, int code);
    void onMessageReceived(String url, String scheme, String host, String args);
    void OnCallbackActionFinished(String name, String result, String isError);
    void OnGetHtmlCallback(boolean isSuccess, String name, String html);
    void OnMultipleWindowClosed();
}
