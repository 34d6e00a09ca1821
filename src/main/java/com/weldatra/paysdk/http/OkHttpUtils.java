/*
 * Wraps one OkHttpClient, built by OkHttpSSLHelper from the SDK context, behind a lazily created
 * singleton. It offers a blocking GET plus asynchronous GET, JSON POST, multipart image upload and
 * download. Every asynchronous method enqueues its call, so the result arrives in a
 * BaseRequestCallBack on OkHttp's dispatcher threads. The sub*, upload and download variants first
 * start a new thread, which only builds and enqueues the request. MCApiFactory.getMCApi() must
 * already hold a context when getInstance first runs, because the client is built then.
 */
package com.weldatra.paysdk.http;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.nateve2h5.OkHttpSSLHelper;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp3异步请求 封装类
 *
 */
public class OkHttpUtils {
    private static OkHttpUtils mInstance;

    // 有SSL证书验证的OkHttpClient
    private OkHttpClient clientSSL = OkHttpSSLHelper
            .createClientWithCert(MCApiFactory.getMCApi().getContext());

    /**
     * The instance is created on the first call and reused by every later call, so all requests
     * share one client and its connection pool.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }


    /**
     * 同步请求  (不用于主线程)
     *
     * @param url
     * @return
     */
    public String synchronousRequest(String url) {
        // 1.构建Request
        Request request = new Request.Builder().url(url).get().build();
        // 2.将Request封装为Call
        Call clientSSLCall = clientSSL.newCall(request);
        Response response = null;
        try {
            // execute blocks the calling thread until the response arrives.
            response = clientSSLCall.execute();
            if(response != null){
                // The status code is not checked, so the body of an error response is returned
                // like any other.
                return response.body().string();
            }
        } catch (Exception e) {
        }
        // Reached when execute or reading the body throws; the exception is discarded and the
        // caller gets an empty string.
        return "";
    }

    /**
     * 异步GET
     *
     * @param url
     * @param httpCallBack 见 {@link BaseRequestCallBack}
     */
    public void get(String url, BaseRequestCallBack httpCallBack) {
        // 1.构建Request
        Request request = new Request.Builder().url(url).get().build();
        // 2.将Request封装为Call
        Call clientSSLCall = clientSSL.newCall(request);
        // 3.执行Call
        clientSSLCall.enqueue(httpCallBack);
    }


    /**
     * 异步POST
     *
     * @param url
     * @param param       JSON格式的请求体
     * @param httpCallBack 见 {@link BaseRequestCallBack}
     */
    public void post(String url, String param, BaseRequestCallBack httpCallBack) {
        // 1.构造RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        // 2.构造Request
        Request request = new Request.Builder().url(url).post(body).build();
        // 3.将Request封装为Call
        Call clientSSLCall = clientSSL.newCall(request);
        // 4.执行Call
        clientSSLCall.enqueue(httpCallBack);
    }


    /**
     * 使用新线程异步GET
     *
     * @param url
     * @param httpCallBack 见 {@link BaseRequestCallBack}
     */
    public void subGet(final String url, final BaseRequestCallBack httpCallBack) {
        // The new thread only builds and enqueues the call and then ends. The network work and the
        // callback still run on OkHttp's dispatcher, as with get.
        new Thread() {
            @Override
            public void run() {
                // 1.构建Request
                Request request = new Request.Builder().url(url).get().build();
                // 2.将Request封装为Call
                Call clientSSLCall = clientSSL.newCall(request);
                // 3.执行Call
                clientSSLCall.enqueue(httpCallBack);
            }
        }.start();
    }

    /**
     * 使用新线程异步POST
     *
     * @param url
     * @param param       JSON格式的请求体
     * @param httpCallBack 见 {@link BaseRequestCallBack}
     */
    public void subPost(final String url, final String param, final BaseRequestCallBack httpCallBack) {
        // As with post, param is sent unchanged as a UTF-8 application/json body,
        // and only the enqueueing happens on the new thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // 1.构造RequestBody
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
                // 2.构造Request
                Request request = new Request.Builder().url(url).post(body).build();
                // 3.将Request封装为Call
                Call clientSSLCall = clientSSL.newCall(request);
                // 4.执行Call
                clientSSLCall.enqueue(httpCallBack);
            }
        }.start();
    }


    /**
     * 上传图片单个图片文件
     *
     * @param url 请求URL
     * @param loadFile 文件
     * @param key key参数的值
     * @param httpCallBack 见 {@link BaseRequestCallBack}
     */
    public void uploadImageFile(String url, final File loadFile, final String key, final BaseRequestCallBack httpCallBack) {
        // Builds a multipart form with a "fileimg" part, which carries the file's content under
        // its own file name, and a "key" text field. OkHttp reads the file when it writes the
        // request body.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaType imageType = MediaType.parse("image/*");
                // 构造RequestBody
                RequestBody  requestBody =RequestBody.create(loadFile, imageType);
                // 构造MultipartBody
                MultipartBody multipartBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("fileimg", loadFile.getName() , requestBody )
                        .addFormDataPart("key", key)
                        .build ();
                // 构造Request
                Request request  = new Request.Builder()
                        .url(url)
                        .post(multipartBody)
                        .build ();
                // 将Request封装为Call
                Call clientSSLCall = clientSSL.newCall(request);
                // 调用
                clientSSLCall.enqueue(httpCallBack);
            }
        }).start();

    }

    /**
     * No method is set, so the builder's default GET is used. The callback receives the raw
     * Response and must read the image bytes from it itself.
     */
    public void downloadImage(String url, final BaseRequestCallBack httpCallBack) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // 1.构造Request
                Request request= new Request.Builder()
                        .url(url)
                        .build();
                // 2.将Request封装为Call
                Call clientSSLCall = clientSSL.newCall(request);
                // 3.执行Call
                clientSSLCall.enqueue(httpCallBack);
            }
        }.start();
    }
}
