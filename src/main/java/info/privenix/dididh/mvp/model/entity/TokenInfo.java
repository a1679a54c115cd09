package info.privenix.dididh.mvp.model.entity;

/**
 * Reply of UserApi.getToken: the upload token for one key.
 */
public class TokenInfo {
  private String token;

  public String getToken() {
    return token;
  }
}
