/*
 * Runs one network request: the constructor stamps the start time and binds the callback to the
 * request's sequence number, and execute passes a LoaderRunnable along and returns a TaskFuture.
 * The interceptor chain passes the request through each registered interceptor in index order. At
 * the end of the chain it picks a CacheTask if caching applies and a cached entry exists,
 * otherwise a NetworkTask, then passes it on and schedules the timeout. cancel and the chain share
 * the atomic canceled flag in the RequestHolder.
 */
package unnamed;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.request.Request;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cache.Cache;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class UnifiedRequestTask {

    RequestHolder task;

    public UnifiedRequestTask(RequestConfig anetRequest, CallbackRepeater connTypes) {
        connTypes.setSeqNo(anetRequest.getSeqNo());
        task = new RequestHolder(anetRequest, connTypes);
        // The start time is recorded at construction rather than in execute, so the statistics
        // include any time before execute is called.
        anetRequest.getStatistic().start = System.currentTimeMillis();
    }
    
    public Future execute() {
        if (ALog.isPrintLog(2)) {
            // The log call is guarded, so the URL string is built only when level 2 logging
            // prints.
            ALog.i("anet.UnifiedRequestTask", "request", task.requestId, "Url", task.request.getUrlString());
        }
        
        anet.channel.a.c.a(new LoaderRunnable(this), 0);
        return new TaskFuture(this);
    }
    
    /**
     * schedule the timeout event.
     */
    private void scheduleTimeout() {
        // The returned future is kept on the holder so that cancelFuture can reach it. The delay
        // is the request's wait timeout in milliseconds.
        task.future = anet.channel.a.c.a(new TimeoutTask(this), task.request.getWaitTimeout(), TimeUnit.MILLISECONDS);
    }
    
    /**
     * cancel this request.
     *
     */
    void cancel() {
        // compareAndSet lets only the first cancel get through, so repeated cancels report a
        // single -204 finish event and commit a single statistic.
        if (task.canceled.compareAndSet(false, true)) {
            if (ALog.isPrintLog(2)) {
                ALog.i("anet.UnifiedRequestTask", "task cancelled", task.requestId);
            }
            task.cancelUnifiedTask();
            task.cancelFuture();
            task.stats.statusCode = -204;
            task.callback.onFinish(new DefaultFinishEvent(-204, null, task.stats));
            AppMonitor.getInstance().commitStat(new ExceptionStatistic(-204, null, task.request.getStatistic(), null));
        }
    }
    
    
	/**
     * Implementation of Chain in interceptor.
     *
     */
    class InterceptorChain implements Interceptor.Chain {

        /**
         * Position of the interceptor this link runs; 0 for the first link.
         */
        private int index = 0;
        private Request request = null;
        private Callback callback = null;

        /**
         * Instantiates a new interceptor chain.
         *
         * @param index the index
         * @param request the request
         * @param callback the callback
         */
        InterceptorChain(int index, Request request, Callback callback) {
            this.index = index;
            this.request = request;
            this.callback = callback;
        }


        @Override
        public Future proceed(Request request, Callback callback) {
            Future interceptorFuture = null;
            // Once the task is cancelled the chain stops and returns null, so no later interceptor
            // or task runs.
            if (task.canceled.get()) {
                ALog.i("anet.UnifiedRequestTask", "request canneled or timeout in processing interceptor", request.getSeq());
                return interceptorFuture;
            }

            // Each link builds the next with index+1 and the request and callback it was given.
            // With three interceptors, links 0, 1 and 2 run them and link 3 starts the actual
            // task.
            if (index < InterceptorManager.getSize()) {
                InterceptorChain next = new InterceptorChain(index + 1, request, callback);
                interceptorFuture = InterceptorManager.getInterceptor(index).intercept(next);
            } else {
                // At the end of the chain the final request and callback, as passed on by the
                // interceptors, replace the holder's, so the running task uses them.
                task.request.setRequest(request);
                task.callback = callback;

                Cache cache = null;
                // 是否缓存
                if (NetworkConfig.isHttpCacheEnable() && !"no-cache".equals(request.getHeaders().get("Cache-Control"))) {
                    // A cache lookup happens only when HTTP caching is enabled and the
                    // Cache-Control header is not exactly no-cache; any other value, such as
                    // no-store, still allows it.
                    cache = CacheManager.getCache(task.request.getUrlString(), task.request.getCacheKey());
                }
                if (cache != null) {
                    task.runningTask = new CacheTask(task, cache);
                } else {
                    task.runningTask = new NetworkTask(task,null,null);
                }
                // The chosen task is passed on first and the timeout is scheduled after it. On
                // this path proceed returns null, since interceptorFuture is set only by
                // interceptors.
                anet.channel.a.c.a(task.runningTask, 0);

                scheduleTimeout();
            }

            return interceptorFuture;
        }
    }
}
