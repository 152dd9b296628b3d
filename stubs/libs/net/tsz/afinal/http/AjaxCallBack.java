// Stand-in for afinal (net.tsz.afinal.http.AjaxCallBack): the answer of a FinalHttp request, called on
// the main thread; onSuccess gets the response body as a String.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** The request body has been sent: count bytes of count. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** strMsg: the response body for an HTTP error status, else the error's message. */
    public void onFailure(Throwable t, String strMsg) {
    }
}
