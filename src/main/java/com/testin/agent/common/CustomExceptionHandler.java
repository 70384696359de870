/*
 * Packages a crash into a record and, depending on the mode returned by utils.d.r, either sends it
 * over HTTP or passes it to utils.a.a, blocking the caller until that work ends. handleException
 * builds the record with buildRecord. In online mode it starts a worker thread for the request
 * while the calling thread polls the volatile done flag every millisecond, and the worker sets
 * done in its finally block. When the request path is skipped or fails, the record goes to
 * utils.a.a instead.
 */
package com.testin.agent.common;

import android.content.Context;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 自定义异常处理类 记录异常信息并上传或保存
 * 
 */

public class CustomExceptionHandler {
    private static final int MODE_ONLINE = 0;
    private static final int MODE_OFFLINE = 1;
    /**
     * Created only by the Context constructor; the no-argument constructor leaves this and
     * mContext null.
     */
    private c httpSender = null;
    /**
     * Set by the upload thread or the offline branch; handleException clears it and waits for it.
     */
    private volatile boolean done = false;
    private Context mContext;
    private static final String TAG = "CustomExceptionHandler";

    private static void initState() {

    }

    public static void onStart() {

    }

    public static void onStop() {
    }

    public CustomExceptionHandler() {
    }

    public CustomExceptionHandler(Context mContext) {
        this.mContext = mContext;
        if (httpSender == null) {
            httpSender = new c();
        }
    }

    private static void onPause() {

    }

    public static void onResume() {

    }

    public final void handleException(String crashData, Throwable ex) {
        // Reset first so a true value left by a previous call does not end this call's wait early.
        done = false;
        final com.testin.agent.db.a annal = buildRecord(crashData, ex);

        switch (com.testin.agent.utils.d.r(mContext)) {
            case MODE_ONLINE:
                // When utils.c.l returns false, no request is tried: the record goes straight to
                // utils.a.a and done is set before the wait loop.
                if (!com.testin.agent.utils.c.l(mContext)) {
                    done = true;
                    com.testin.agent.utils.a.a(mContext, annal);
                    break;
                }
                // The message is built on the calling thread, so the worker only sends the
                // prepared string.
                final String crashMsg = com.testin.agent.utils.a.c(annal);
                Thread uploadRecordThread = new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            com.testin.agent.utils.e.a(null);
                            int timeout = com.testin.agent.utils.d.u(mContext);
                            HttpResponse resp = httpSender.a(com.testin.agent.utils.c.N("/cpi/crash")
                                    , crashMsg, "exception", timeout);
                            // A report counts as accepted only with HTTP 200 and a JSON body whose
                            // en field is 0. Any other status, another en value, a missing en
                            // (getInt throws JSONException) or any other exception passes the
                            // record to utils.a.a.
                            if (resp.getStatusLine().getStatusCode() == 200) {
                                String content = EntityUtils.toString(resp.getEntity(), "UTF-8");
                                JSONObject jObject = new JSONObject(content);
                                int en = jObject.getInt("en");
                                switch (en) {
                                    case 0:
                                        break;

                                    default:
                                        com.testin.agent.utils.a.a(mContext, annal);
                                        break;
                                }
                            } else {
                                com.testin.agent.utils.a.a(mContext, annal);
                            }
                        } catch (Exception e) {
                            com.testin.agent.utils.a.a(mContext, annal);
                            d.a(e);
                        } finally {
                            // 通知主线程上传完成
                            done = true;
                        }
                    }
                });
                uploadRecordThread.start();
                break;
            case MODE_OFFLINE:
                try {
                    com.testin.agent.utils.a.a(mContext, annal);
                } catch (Exception e) {
                    d.a(e);
                } finally {
                    // 通知主线程存储完成
                    done = true;
                }
                break;
            default:
                break;
        }
        // Sleeps 1 ms per poll. An interrupt is passed to d.a and the loop continues, so
        // interrupting the caller does not end the wait.
        while (!done) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                d.a(e);
            }
        }

    }

    private static void onDestroy() {

    }

    public static void log(String logMsg) {
        Log.i("TestinAgent", logMsg);
    }

    /**
     * Fields are filled in a fixed order. If any call throws, the remaining setters are skipped
     * and the partly filled record is still returned, never null.
     */
    private com.testin.agent.db.a buildRecord(String crashData, Throwable ex) {
        com.testin.agent.db.a crashRecord = new com.testin.agent.db.a();
        try {
            com.testin.agent.entry.d deviceInfo = com.testin.agent.base.b.b().d();
            com.testin.agent.entry.e networkInfo = com.testin.agent.base.b.b().c();
            crashRecord.e("0");
            // Timestamp in whole seconds: 12345 ms gives 12345 / 1000 = 12, stored as "12".
            crashRecord.f(String.valueOf(System.currentTimeMillis() / 1000));
            crashRecord.g("exception");
            crashRecord.i("4.0");
            crashRecord.h(deviceInfo.O().toString());
            crashRecord.j(com.testin.agent.utils.e.at().toString());
            crashRecord.l(crashData);
            crashRecord.m(networkInfo.O().toString());
            crashRecord.n(com.testin.agent.utils.e.z(mContext));
            crashRecord.o(com.testin.agent.utils.e.b(ex));
            crashRecord.p(com.testin.agent.utils.e.A(mContext));
            crashRecord.q(com.testin.agent.utils.a.am().toString());
            crashRecord.c(0);
            crashRecord.d(com.testin.agent.utils.d.s(mContext));
        } catch (Exception e) {
            d.a(e);
        }
        return crashRecord;
    }
}
