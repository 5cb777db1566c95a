/*
 * Runs when a request's time limit elapses. If the task has not yet finished, it cancels it,
 * reports code -202 to the callback and commits the request and exception statistics.
 */
package unnamed;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;

class TimeoutTask implements Runnable {
    final RequestRunner runner;

    TimeoutTask(RequestRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        // 只在任务尚未结束时处理一次超时：结束任务并上报统计
        if (runner.task.finished.compareAndSet(false, true)) {
            ALog.e("anet.UnifiedRequestTask", "task time out", runner.task.seqNo);
            runner.task.cancel();
            runner.task.statisticData.resultCode = -202;
            runner.task.callback.onFinish(new DefaultFinishEvent(-202, null, runner.task.statisticData));
            // The same -202 code goes into the result, the finish event and both statistics.
            RequestStatistic request = runner.task.requestConfig.getStatistic();
            request.statusCode = -202;
            request.msg = ErrorConstant.getErrMsg(-202);
            AppMonitor.getInstance().commitStat(request);
            ExceptionStatistic exceptionStatistic = new ExceptionStatistic(-202, null, request, null);
            AppMonitor.getInstance().commitStat(exceptionStatistic);
        }
    }
}
