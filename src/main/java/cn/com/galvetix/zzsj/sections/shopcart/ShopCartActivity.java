/*
 * Shows the cart fragment as a full page. A FrameLayout built in code gets the contentView id so
 * the fragment transaction can target it, and the fragment is flagged as running inside this page.
 */
package cn.com.galvetix.zzsj.sections.shopcart;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity;

public class ShopCartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentLayout = new FrameLayout(this);
        // add() places the fragment by view id, so the container needs this id before the
        // transaction runs.
        contentLayout.setId(R.id.contentView);
        setContentView(contentLayout);

        ShopCartFragment shopCartFragment = new ShopCartFragment();
        shopCartFragment.setShopCartActivity(true);
        getSupportFragmentManager().beginTransaction().add(contentLayout.getId(), shopCartFragment).commit();
    }
}
