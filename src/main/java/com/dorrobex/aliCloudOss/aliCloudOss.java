/*
 * Bridges JavaScript calls from the hybrid app's web view to an OSS object-storage client. init
 * builds one shared client from either the configured or the passed-in credentials. putObject,
 * downloadObject, deleteObject and copyObject each read string arguments from the module context,
 * start an asynchronous SDK request and report back through that same context. Every reply is a
 * JSONObject tagged with an eventType of onProgress, onComplete or onError; progress replies keep
 * the callback open, while completion and error replies close it. The ossClient field is the only
 * shared state, so init must have succeeded before any other method is called.
 */
package com.dorrobex.aliCloudOss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.CopyObjectRequest;
import com.alibaba.sdk.android.oss.model.CopyObjectResult;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dorrobex.lib.Util;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public jsmethod_ method receives a UZModuleContext that carries both the caller's arguments
 * and the channel used to send replies back to script.
 */
public class aliCloudOss extends UZModule{
    static String TAG = "aliCloudOss";
    // OSS 客户端接口类。
    protected OSSClient ossClient = null;

    public aliCloudOss(UZWebView webView) {
        super(webView);
    }

    /**
     * 初始化ossClient方法
     */
    public void jsmethod_init(UZModuleContext moduleContext){
        // Defaults are read from the module's feature configuration under the keys ak, sk and
        // endPoint, and are used only when the call carries no arguments at all.
        String accessKeyId=getFeatureValue("aliCloudOss","ak");
        String accessKeySecret=getFeatureValue("aliCloudOss","sk");
        String endpoint=getFeatureValue("aliCloudOss","endPoint");
        // A non-empty argument object must carry all three of endpoint, secretKey and accessKey.
        // If any of them is null, the call replies once with onError and returns, leaving any
        // client from an earlier init in place.
        if (!moduleContext.empty()) {
            if (moduleContext.isNull("endpoint") || moduleContext.isNull("secretKey") || moduleContext.isNull("accessKey")) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onError");
                    ret.put("msg", "请确认传递参数填写完整!");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
                return;
            }
            // Passed arguments replace the configured defaults as a whole set, so a caller cannot
            // override just one value.
            accessKeyId = moduleContext.optString("accessKey");
            accessKeySecret = moduleContext.optString("secretKey");
            endpoint= moduleContext.optString("endpoint");
        }
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId,accessKeySecret);
        // These settings apply to every request made through this client, covering all later put,
        // download, delete and copy calls.
        ClientConfiguration conf = new ClientConfiguration();
        //连接超时时间，15秒
        conf.setConnectionTimeout(15 * 1000);
        //Socket超时时间，15秒
        conf.setSocketTimeout(15 * 1000);
        //最大并发请求数，5个
        conf.setMaxConcurrentRequest(5);
        //失败后最大重试次数，2次
        conf.setMaxErrorRetry(2);
        // The client is kept in a field beyond this call, so it is given the application-wide
        // context.
        Context context = mContext.getApplicationContext();
        // Each successful init replaces the client that all other methods use. No reply is sent on
        // this path, so script learns of success only by the absence of an onError reply.
        ossClient = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * 上传文件异步方法
     */
    public void jsmethod_putObject(final UZModuleContext moduleContext) {
        String bucket = moduleContext.optString("bucket");
        final String objectKey = moduleContext.optString("objectKey");
        String path = moduleContext.optString("filePath");
        // The script-supplied path is resolved through makeRealPath with the widget info before
        // the asset check below, so the check sees the resolved form.
        String fullPath = UZUtility.makeRealPath(path, getWidgetInfo());

        // Files packaged as app assets have no plain file path, so they are first copied into a
        // cache file and that copy is uploaded instead. If the copy throws, the error is only
        // printed and the upload proceeds with the original asset path.
        if (fullPath.startsWith("file:///android_asset/")){
            //file暂时不支持传递流及二进制数据，作为解决方案写文件到本地
            try {
                InputStream is = UZUtility.guessInputStream(fullPath);
                // A random UUID in the name keeps two uploads of the same asset from writing into
                // one cache file.
                String OutputPath = UZUtility.getExternalCacheDir() + UUID.randomUUID().toString() + ".cache";
                Util.WriteFileByInputStream(OutputPath, is);
                fullPath = OutputPath;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, fullPath);
        // CRC64 checking is turned on, so the transferred data is verified against a checksum.
        put.setCRC64(OSSRequest.CRC64Config.YES);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Each progress reply carries the object key, so a script running several uploads
                // can tell them apart. For example, currentSize 512000 with totalSize 1024000
                // means half the file has been sent.
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onProgress");
                    ret.put("key", objectKey);
                    ret.put("currentSize", currentSize);
                    ret.put("totalSize", totalSize);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                // false keeps the callback registered so later progress and the final reply can
                // still arrive.
                moduleContext.success(ret, false);
            }
        });

        // Returns without waiting; the outcome reaches script only through the callback below.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest,  PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 上传成功。
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onComplete");
                    ret.put("etag", result.getETag());
                    ret.put("requestID", result.getRequestId());
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常如网络异常等。
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", clientExcepion.getMessage());
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", serviceException.getMessage());
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);

                }
            }
        });
    }

    /**
     * 下载文件异步方法
     */
    public void jsmethod_downloadObject(final UZModuleContext moduleContext) {
        String bucket = moduleContext.optString("bucket");
        final String objectKey = moduleContext.optString("objectKey");
        String path = moduleContext.optString("filePath");

        // The destination is resolved once and captured for the success callback, which writes to
        // it and echoes it back as localPath.
        final String realUrl=UZUtility.makeRealPath(path, getWidgetInfo());
        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(bucket, objectKey);
        // xOssProcess is set on the request only when it is non-empty; it asks the service to
        // process the object, for example an image, before returning it.
        String process = moduleContext.optString("xOssProcess");
        if(!process.isEmpty()) get.setxOssProcess(process);
        get.setCRC64(OSSRequest.CRC64Config.YES);
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onProgress");
                    ret.put("key", objectKey);
                    ret.put("currentSize", currentSize);
                    ret.put("totalSize", totalSize);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        });
        ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {

            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // The object body arrives as a stream and is copied to disk in chunks rather than
                // being held whole in memory.
                InputStream inputStream = result.getObjectContent();

                File file = new File(realUrl);
                //Ensure that the directory exists. If the directory does not exist, create the directory.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                byte[] buffer = new byte[2048];
                int len;

                // Both streams are closed when the copy ends, also when it fails partway.
                try (inputStream; OutputStream outputSteam = new FileOutputStream(file)) {
                    // read returns -1 at end of stream, and only len bytes of each read are
                    // written because the last chunk is usually shorter than the buffer. For
                    // example, a 5000-byte object is written as 2048, 2048 and 904 bytes.
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputSteam.write(buffer, 0, len);
                    }
                    // The explicit close flushes the file before onComplete is sent; the resource
                    // block closes it again, which has no further effect on a FileOutputStream.
                    outputSteam.close();
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onComplete");
                        ret.put("key", objectKey);
                        ret.put("localPath",realUrl);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);

                } catch (IOException e) {
                    // Any open, read or write error ends with the same onError message pointing at
                    // the download path, whatever the actual cause was.
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", "请确认文件下载的路径是否正确");
                    } catch (JSONException e1) {

                        e1.printStackTrace();
                    }
                    moduleContext.success(ret, true);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", clientExcepion.getMessage());
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);

                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", serviceException.getMessage());
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);

                }
            }
        });
    }

    /**
     * 根据key删除已上传的文件异步方法
     */
    public void jsmethod_deleteObject(final UZModuleContext moduleContext) {
        // Only the bucket and key are sent, and the success reply echoes the key back to script.
        String bucket = moduleContext.optString("bucket");
        final String objectKey = moduleContext.optString("objectKey");
        // 创建删除请求
        DeleteObjectRequest delete = new DeleteObjectRequest(bucket, objectKey);
        ossClient.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onComplete");
                    ret.put("key", objectKey);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                moduleContext.success(ret, true);

            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", clientExcepion.getMessage());
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);

                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", serviceException.getMessage());
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);

                }
            }
        });
    }


    /**
     * 根据key复制已上传的文件异步方法
     */
    public void jsmethod_copyObject(final UZModuleContext moduleContext) {
        // Source and destination may lie in different buckets. All four values are passed to the
        // request as given, with no check that they are present.
        String srcBucket = moduleContext.optString("srcBucket");
        String srcObjectKey = moduleContext.optString("srcObjectKey");
        String dstBucket = moduleContext.optString("dstBucket");
        String dstObjectKey = moduleContext.optString("dstObjectKey");
        CopyObjectRequest copy = new CopyObjectRequest(srcBucket, srcObjectKey, dstBucket, dstObjectKey);

        ossClient.asyncCopyObject(copy, new OSSCompletedCallback<CopyObjectRequest, CopyObjectResult>() {
            @Override
            public void onSuccess(CopyObjectRequest request, CopyObjectResult result) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("eventType", "onComplete");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                moduleContext.success(ret, true);

            }

            @Override
            public void onFailure(CopyObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", clientExcepion.getMessage());
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);

                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("eventType", "onError");
                        ret.put("msg", serviceException.getMessage());
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    moduleContext.success(ret, true);

                }
            }
        });
    }
}
