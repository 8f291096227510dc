/*
 * Lets the user pick specialties from a fixed grid of options and saves the choice to the server.
 * onCreate seeds the selection from the comma-separated string held in PublicResource. The adapter
 * reports every change through onSelectionChanged, which replaces the selected list and enables or
 * dims the right-hand title button. Tapping that button joins the selection with commas and sends
 * it with the user id. On a success state the same string is stored locally and the screen closes.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.adapter.SpecialtyAdapter;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.listener.StringListListener;
import com.veltavel.chinlab_shortvideo.library.event.TaggedValue;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SpecialtyActivity extends BaseActivity implements StringListListener{
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Options shown in the grid; filled in onCreate and passed to the adapter as is.
     */
    private List<String> allSpecialties = new ArrayList<>();
    /**
     * Starts as the saved selection; after the adapter's first callback it is the list the adapter
     * handed over, not this initial one.
     */
    private List<String> selectedSpecialties = new ArrayList<>();
    /**
     * Comma-joined selection, rebuilt on each tap; it is also the value stored locally after a
     * successful save.
     */
    private String joinedSpecialties = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialty);
        ButterKnife.bind(this);
        setTopTitleBar(R.string.specialty, R.string.complete);
        GridLayoutManager specialtyLayoutManager = new GridLayoutManager(this, 3);
        // String.split drops trailing empty strings, so a saved value "a,b," yields the two
        // entries a and b. An empty or null value leaves the selection empty.
        String storedSpecialties = PublicResource.getInstance().getUserPeciality();
        if (!TextUtils.isEmpty(storedSpecialties)) {
            String[] split = storedSpecialties.split(",");
            for (int i = 0; i < split.length; i++) {
                selectedSpecialties.add(split[i]);
            }
            // The clickability and colour of the title's right button track whether anything is
            // selected, so an empty selection cannot be submitted by tapping.
            tvRight.setClickable(true);
            tvRight.setTextColor(getResources().getColor(R.color.color_ffcc00));
        } else {
            tvRight.setClickable(false);
            tvRight.setTextColor(getResources().getColor(R.color.color_4dffcc00));
        }
        allSpecialties.add("唱歌");
        allSpecialties.add("蹦迪");
        allSpecialties.add("打游戏");
        allSpecialties.add("写作");
        allSpecialties.add("演戏");
        allSpecialties.add("创作");
        allSpecialties.add("EXCEL");
        allSpecialties.add("Axture");
        recyclerView.setLayoutManager(specialtyLayoutManager);
        // The adapter receives both lists and this activity as its selection listener.
        SpecialtyAdapter specialtyAdapter = new SpecialtyAdapter(allSpecialties, selectedSpecialties,this);
        recyclerView.setAdapter(specialtyAdapter);
    }

    private void postSpecialtyEvent() {
        EventBus.getDefault().post(new TaggedValue(Config.GER_USER_INFO, allSpecialties));
    }

    @OnClick({R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // Example: a selection of a, b and c gives "a" at i == 0, then "a,b", then
                // "a,b,c".
                for (int i = 0; i < selectedSpecialties.size(); i++) {
                    if (i == 0) {
                        joinedSpecialties = selectedSpecialties.get(i);
                    }else {
                        joinedSpecialties = joinedSpecialties + "," + selectedSpecialties.get(i) ;
                    }
                }
                ApiClient.getInstance(this).subscribeWithLifecycle(this,
                        ApiClient.apiService.updateSpeciality(PublicResource.getInstance().getUserId(),joinedSpecialties),
                        new BaseObserver(SpecialtyActivity.this) {
                            @Override
                            protected void onResult(BaseResult result) {
                                // On any other state nothing happens and the screen stays open; on
                                // failure the error is only logged.
                                if (result.getState() == Config.SUCCESS_CODE) {
                                    PublicResource.getInstance().setUserPeciality(joinedSpecialties);
                                    finish();
                                }
                            }

                            @Override
                            protected void onFailure(Throwable tr, boolean netWorkError, BaseResult data) {
                                LogUtils.e("onFailure:user_UpdateUserInfo");
                            }
                        });
                    break;
        }
    }

    @Override
    public void onSelectionChanged(List<String> list) {
        // The adapter's list object is kept rather than copied.
        selectedSpecialties=list;
        if (selectedSpecialties.size() > 0) {
            tvRight.setClickable(true);
            tvRight.setTextColor(getResources().getColor(R.color.color_ffcc00));
        }else {
            tvRight.setClickable(false);
            tvRight.setTextColor(getResources().getColor(R.color.color_4dffcc00));
        }
    }
}
