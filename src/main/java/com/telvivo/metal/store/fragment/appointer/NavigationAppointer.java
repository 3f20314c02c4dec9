/*
 * Ties NavigationFragment to the shared base appointer; it makes no network request and holds no
 * state of its own.
 */
package com.telvivo.metal.store.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.metal.store.fragment.NavigationFragment;

public class NavigationAppointer extends BaseAppointer<NavigationFragment> {

    public NavigationAppointer(NavigationFragment view) {
        super(view);
    }

    public void app_findClassifyList(int nextPage,int pageSize){
    }
}
