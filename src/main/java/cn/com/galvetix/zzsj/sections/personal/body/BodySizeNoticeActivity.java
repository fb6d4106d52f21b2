/*
 * Shows the fixed measurement notice page from activity_body_size_notice under its title; the
 * detail screen's notice item opens it.
 */
package cn.com.galvetix.zzsj.sections.personal.body;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.galvetix.zzsj.R;
import cn.com.galvetix.zzsj.base.BaseActivity;

public class BodySizeNoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_size_notice);
        setTitle("量体须知");
    }
}
