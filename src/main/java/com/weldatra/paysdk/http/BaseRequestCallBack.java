/*
 * Turns OkHttp's Callback into an onSuccess/onFailure pair. A 2xx response goes to onSuccess,
 * while a non-2xx status or a transport failure reaches onFailure and also triggers MCApi's
 * updateUrl. OkHttp calls these methods on its own worker threads, not the UI thread.
 */
package com.weldatra.paysdk.http;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.utils.MCLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 网络响应回调基础类
 *
 */
public abstract class BaseRequestCallBack<T> implements Callback {

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        MCLog.d("BaseRequestCallBack","onResponse url = "+call.request().url().toString()+", code = "+response.code());
        if (response.isSuccessful()){
            onSuccess(response);
        }else {
            int responseCode = response.code();
            // The error body is read before onFailure runs. Here updateUrl runs before the
            // subclass's onFailure, whereas on a transport failure it runs after it.
            handleHttpError(responseCode,response.body().string());
            onFailure(new Exception("code"+responseCode),"onResponse网络错误");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        MCLog.e("BaseRequestCallBack","onFailure url = "+call.request().url().toString());
        onFailure(e,"onFailure网络错误");
        handleNetworkError();
    }

    public abstract void onSuccess(Response response) throws IOException;

    public abstract void onFailure(Exception e, String msg);

    protected void handleHttpError(int responseCode,String err){
        MCLog.e("网络接口错误","网络出现问题 code = "+responseCode + "    error ="+err);
        handleNetworkError();
    }

    protected void handleNetworkError(){
        MCApiFactory.getMCApi().updateUrl();
    }

}
