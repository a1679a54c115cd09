package info.privenix.dididh.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import info.privenix.dididh.mvp.contract.UserContract;
import info.privenix.dididh.mvp.model.remote.api.UserApi;
import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.UserInfo;

import io.reactivex.Observable;

/**
 * Model for account actions; each call is passed straight to the UserApi Retrofit service, with no
 * timeout or retry here.
 */
public class LoginModel extends BaseModel implements UserContract
    .LoginModelContract {

  public LoginModel(IRepositoryManager repositoryManager) {
    super(repositoryManager);
  }

  @Override
  public Observable<UserInfo> login(String username, String password) {
    return mRepositoryManager.obtainRetrofitService(UserApi.class).login(username, password);
  }

  /**
   * verifyCode and code are sent as two separate values in this order.
   */
  @Override
  public Observable<UserInfo> register(String username, String password, String verifyCode,
                                       String code) {
    return mRepositoryManager.obtainRetrofitService(UserApi.class)
        .register(username, password, verifyCode, code);
  }

  @Override
  public Observable<ApiResult> sendEmail(String email) {
    return mRepositoryManager.obtainRetrofitService(UserApi.class).retrievePassword(email);
  }
}
