// Stand-in for MVPArms (com.jess.arms, not served here): the app-wide objects that the screens'
// components take from the application (BaseApplication makes one; ArmsUtils hands it out).
package com.jess.arms.di.component;

import com.google.gson.Gson;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;

public class AppComponent {
    private final Gson mGson;
    private final IRepositoryManager mRepositoryManager;

    public AppComponent(GlobalConfigModule globalConfigModule) {
        this.mGson = new Gson();
        this.mRepositoryManager = new RepositoryManager(globalConfigModule, mGson);
    }

    /**
     * The Gson that the Retrofit services convert with.
     */
    public Gson gson() {
        return mGson;
    }

    public IRepositoryManager repositoryManager() {
        return mRepositoryManager;
    }
}
