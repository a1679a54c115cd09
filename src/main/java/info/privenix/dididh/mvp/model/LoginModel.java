/*
 * Forwards login, registration and password-retrieval requests to the UserApi Retrofit service,
 * fetched from the repository manager on every call. Each method returns that service's Observable
 * unchanged, with no mapping, timeout or retry, so errors reach subscribers directly. Arguments
 * are passed through in the order received, and sendEmail maps to the API's retrievePassword call.
 */
package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.privenix.dididh.mvp.contract.UserContract;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.UserInfo;

import io.reactivex.Observable;

public class LoginModel extends BaseModel implements UserContract
    .LoginModelContract {

  public LoginModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }

  @Override
  public Observable<UserInfo> login(String email, String password) {
    return mRepositoryManager.obtainRetrofitService(UserApi.class).login(email, password);
  }

  /**
   * nickname, email, password and inviteCode are sent as the register form's fields, in this order.
   */
  @Override
  public Observable<UserInfo> register(String nickname, String email, String password,
                                       String inviteCode) {
    return mRepositoryManager.obtainRetrofitService(UserApi.class)
        .register(nickname, email, password, inviteCode);
  }

  @Override
  public Observable<ApiResult> sendEmail(String email) {
    return mRepositoryManager.obtainRetrofitService(UserApi.class).retrievePassword(email);
  }
}
