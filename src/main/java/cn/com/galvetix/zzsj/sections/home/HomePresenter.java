/*
 * Loads the home recommendations and ads through two HTTP APIs. The results go into lists created
 * once and refilled in place, so views holding those lists see new data after a notify. Both APIs
 * report success to the single onHttpApiRequestSuccess, which tells them apart by identity and
 * calls the matching IHomeView method.
 */
package cn.com.galvetix.zzsj.sections.home;

import cn.com.galvetix.zzsj.api.HttpApi;
import cn.com.galvetix.zzsj.sections.ad.AD;
import cn.com.galvetix.zzsj.sections.ad.ADListApi;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements HttpApi.OnApiSuccessCallback {

    public interface IHomeView {
        void onRecommendsRequestCompleted(HomePresenter presenter);
        void onRecommendsRequestFailure(HomePresenter presenter);
        void onBannersRequestCompleted(HomePresenter presenter);
    }

    private List<Recommend> recommends;
    private List<AD> topADs;
    private List<AD> midADs;
    private RecommendListApi recommendListApi;
    private ADListApi adListApi;
    private IHomeView homeView;
    private boolean firstSuccess;

    public HomePresenter(IHomeView homeView) {
        super();
        this.homeView = homeView;

        this.recommends = new ArrayList<Recommend>();
        this.topADs = new ArrayList<>();
        midADs = new ArrayList<>();
    }

    public List<Recommend> getRecommends() {
        return this.recommends;
    }

    public List<AD> getTopADs() {
        return topADs;
    }

    public List<AD> getMidADs() {
        return midADs;
    }

    public void requestRecommends() {
        // Each API object is created on first use and reused for later requests.
        if (this.recommendListApi == null) {
            this.recommendListApi = new RecommendListApi();
        }
        this.recommendListApi.invoke(this, new HttpApi.OnApiFailureCallback() {
            @Override
            public void onHttpApiRequestFailure(HttpApi api, Exception e) {
                HomePresenter.this.homeView.onRecommendsRequestFailure(HomePresenter.this);
            }
        });
    }

    public void requestAds() {
        if (adListApi == null) {
            adListApi = new ADListApi();
        }
        // No failure callback is passed, so a failed ad request produces no view callback from
        // here.
        adListApi.invoke(this, null);
    }


    @Override
    public void onHttpApiRequestSuccess(HttpApi api) {
        if (api == recommendListApi) {
            // True when the list was empty before this result, as on the first load.
            this.firstSuccess = this.recommends.size() < 1;

            this.recommends.clear();
            this.recommends.addAll(this.recommendListApi.getLastResult());
            homeView.onRecommendsRequestCompleted(this);
            return;
        }

        // Any success not from the recommend API is taken as the ad result; ads are split by
        // isTopPosition into the top and middle lists.
        topADs.clear();
        midADs.clear();
        for (AD ad : adListApi.getLastResult()) {
            if (ad.isTopPosition()) {
                topADs.add(ad);
            } else {
                midADs.add(ad);
            }
        }

        homeView.onBannersRequestCompleted(this);
    }

    public boolean isFirstSuccess() {
        return firstSuccess;
    }
}
