/*
 * Submits a member activation for the host BaseActivateActivity. activate is marked to run in the
 * background. It builds an ActivateRequest from the shared base request and its six arguments,
 * then calls the service through RestHelper. The outcome goes back to the activity through
 * activateSuccess or activateFail.
 */
package hk.com.fenvolor.mrm.presenter;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.bean.RestHelper;
import hk.com.fenvolor.mrm.model.wrapper.BaseResponse;
import hk.com.fenvolor.mrm.model.wrapper.request.ActivateRequest;
import hk.com.fenvolor.mrm.ui.activity.BaseActivateActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ActivatePresenter extends BasePresenter {

    @RootContext
    BaseActivateActivity mActivity;

    @Background
    public void activate(final String userId, final String email, final String code,
                         final String token, final int major, final int minor) {
        RestHelper<BaseResponse> restHelper = new RestHelper<>(mActivity);
        restHelper.requestAPI(new RestHelper.ApiActionListener<BaseResponse>() {
            @Override
            public BaseResponse action() {
                // Built inside action from mRequest, which afterInject must have set before
                // activate is called.
                ActivateRequest request = new ActivateRequest(mRequest, userId, email, code, token,
                                                              major, minor);
                return MRM.SERVICE.activateMember(request);
            }

            @Override
            public void success(BaseResponse data) {
                // The response body is not read; reaching success is enough to report activation.
                mActivity.activateSuccess();
            }

            @Override
            public void fail() {
                mActivity.activateFail();
            }
        });
    }
}
