/*
 * Unchecked exception whose only constructor fixes a message telling the user to log in first;
 * UserManager throws it when no saved user is found.
 */
package info.privenix.dididh.util.excep;

public class LoginException extends RuntimeException {

    public LoginException() {
        super("请先登录!");
    }
}
