/*
 * Profile of one user. Only nickname, avatar and sign can be changed here, while uid, email,
 * expire and score have getters alone.
 */
package info.privenix.dididh.mvp.model.entity;

public class UserInfo {
  private int uid;
  private String nickname;
  private String avatar;
  private String sign;
  private String email;
  /**
   * This is kept as raw text, not a parsed date.
   */
  private String expire;
  private int score;

  public int getUid() {
    return uid;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getSign() {
    return sign;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public String getEmail() {
    return email;
  }

  public String getExpire() {
    return expire;
  }

  public int getScore() {
    return score;
  }
}
