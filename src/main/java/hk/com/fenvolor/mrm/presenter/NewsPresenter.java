/*
 * Fetches the news list from MRM.SERVICE with the shared request data and hands it to the
 * NewsActivity that owns the presenter. A failed fetch leaves the activity untouched.
 */
package hk.com.fenvolor.mrm.presenter;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.bean.RestHelper;
import hk.com.fenvolor.mrm.model.wrapper.GetNews;
import hk.com.fenvolor.mrm.ui.activity.NewsActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class NewsPresenter
        extends BasePresenter {

    @RootContext
    NewsActivity mActivity;

    @Background
    public void getNews() {

        // The activity serves both as RestHelper's Context and as the receiver of the result.
        RestHelper<GetNews> helper = new RestHelper<>(mActivity);
        helper.requestAPI(new RestHelper.ApiActionListener<GetNews>() {

            @Override
            public GetNews action() {

                return MRM.SERVICE.getNews(mRequest);
            }

            @Override
            public void success(GetNews response) {

                mActivity.setData(response.getData());
            }

            @Override
            public void fail() {

            }
        });
    }
}
