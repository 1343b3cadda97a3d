/*
 * Base activity that wires a presenter to its view. onCreate creates the presenter, points its
 * view field at this activity, then builds the layout and loads data. onDestroy clears that
 * reference again.
 */
package com.ixtania.sdk.useragreement.base;

import android.app.Activity;
import android.os.Bundle;

import mvp.BaseComponent;
import mvp.BaseView;

public abstract class BaseActivity<P extends BaseComponent, V extends BaseView> extends Activity {

    public abstract void createPresenter();

    public abstract void initData();

    public abstract void initView();

    public abstract P getPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter();
        // A null presenter is allowed; the view link is then skipped.
        if(getPresenter() != null) {
            getPresenter().view = (V) this;
        }
        initView();
        initData();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(getPresenter() != null) {
            getPresenter().view =null;
        }
    }
}
