/*
 * A Runnable that submits one decoded tag to the shared RequestType.sink. The static block loads
 * the tag before any instance runs.
 */
package app.device;

class RequestType$ReportTask implements Runnable {

    static String reportTag;

    static {
        StringHelper.decodeSeed = 6859;
        StringHelper.decodeStep = 4146;
        initStrings(false);
    }

    final RequestType owner;

    RequestType$ReportTask(RequestType requestType) {
        owner = requestType;
    }

    public static void initStrings(boolean allocate) {
        if (allocate) initStrings(false);
        reportTag = StringHelper.decode("");
    }

    public void run() {
        RequestType.sink.submit(reportTag);
    }
}
