// Stand-in for the QQ connect SDK's UiError (com.tencent.tauth), which no registry serves, under
// the name the app uses for it: only the members the app reads.
package unnamed;

public class QqUiError {

    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public QqUiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
