/*
 * Runs a two-choice quiz. onCreate binds the views, loadQuestions parses the text that
 * JsonFileReader returns for "test.json" into Testbean objects, and showQuestion displays the
 * entry at currentIndex. A tap on either answer button locks both buttons and colours the chosen
 * one. After 500 ms the quiz either advances to the next question or opens TestResultActivity with
 * a boolean "result" extra and finishes. The first wrong answer ends the quiz with false, and a
 * correct answer to the last question ends it with true. Leaving goes through a confirmation
 * dialog, and because currentIndex lives only in this instance, progress is lost.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.bean.Testbean;
import com.veltavel.chinlab_shortvideo.library.utils.JsonFileReader;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 培训考试
 */
public class TestActivity extends BaseActivity {

    /**
     * Parsed questions in file order. loadQuestions sets this once, and showQuestion and the click
     * handler read it by index.
     */
    private ArrayList<Testbean> questions;
    /**
     * Index of the question on screen. Only the delayed runnables after a correct answer increase
     * it, and when it equals questions.size() the quiz is over.
     */
    private int currentIndex=0;

    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.btn_1)
    Button btnTopAnswer;
    @BindView(R.id.btn_2)
    Button btnBottomAnswer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);
        // Binding must come before loadQuestions, because showQuestion writes to tvQuestion,
        // btnTopAnswer and btnBottomAnswer.
        ButterKnife.bind(this);
        setTopTitleBar("");
        loadQuestions();
    }

    /*初始化导航栏*/
    @Override
    protected void setTopTitleBar(String strTitle) {
        // tvTitle and iv_back come from BaseActivity and are each touched only when non-null. The
        // back icon leads to the same confirmation as the back key.
        if (null != tvTitle) {
            tvTitle.setText(strTitle);
        }
        if (null != iv_back) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   showExitDialog();
                }
            });
        }
    }

    /**
     * The cancel button only dismisses the dialog, while confirm finishes the activity, dropping
     * currentIndex and the loaded questions.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("退出后，不保留做题记录，下次进来将重新开始做，确定要退出吗？")
                .setNegativeButton("取消", null)  //设置按钮
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();

                    }
                });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true and shows the exit dialog instead of closing
        // the screen. Every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void loadQuestions() {
        JsonFileReader jsonReader=new JsonFileReader();
        // parseQuestions returns an empty list rather than null on bad input, so questions is
        // non-null after this line.
        questions=parseQuestions(jsonReader.readJsonFile(this,"test.json"));

        showQuestion();
    }

    private void showQuestion() {
        // With no questions nothing is displayed, and the buttons keep the state the layout gave
        // them.
        if (questions.size()>0){
        // Both buttons are reset because the previous answer left one coloured and both
        // unclickable.
        btnTopAnswer.setBackgroundResource(R.drawable.btn_normal);
        btnTopAnswer.setClickable(true);
        btnBottomAnswer.setBackgroundResource(R.drawable.btn_normal);
        btnBottomAnswer.setClickable(true);
            Testbean testbean=questions.get(currentIndex);

            tvQuestion.setText(testbean.getQuestion());
            btnTopAnswer.setText(testbean.getAnswer_top());
            btnBottomAnswer.setText(testbean.getAnswer_bottom());


            tvRight.setTextColor(getResources().getColor(R.color.white));
            // Evaluation runs left to right, so currentIndex + 1 is added as integers before the
            // string join; index 0 of 3 questions shows "1/3", not "01/3".
            tvRight.setText(currentIndex + 1 + "/" + questions.size());

        }
    }

    /**
     * 解析json字符串
     */
    public ArrayList<Testbean> parseQuestions(String str) {
        ArrayList<Testbean> testbeans = new ArrayList<>();


        // Each array element is turned back into a string and mapped onto Testbean by Gson. Any
        // exception, such as text that is not a JSON array or an element that is not an object, is
        // printed and ends the loop, so the list keeps only the questions parsed before it.
        JSONArray array = null;
        try {
            array = new JSONArray(str);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject subObj = array.optJSONObject(i);

                String subStr = subObj.toString();

                Testbean question = gson.fromJson(subStr, Testbean.class);

                testbeans.add(question);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return testbeans;
    }

    /**
     * Both buttons share this handler. getAnswer() of 1 means the top button is right and 2 means
     * the bottom one is; any other value makes both answers wrong.
     */
    @OnClick({R.id.btn_1, R.id.btn_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_1:
                // Both buttons are locked first so that no further tap acts during the 500 ms
                // delay; showQuestion unlocks them.
                btnTopAnswer.setClickable(false);
                btnBottomAnswer.setClickable(false);


                int choice = questions.get(currentIndex).getAnswer();
                if (choice == 1) {
                    //设置选项背景
                    btnTopAnswer.setBackgroundResource(R.drawable.btn_right);

                    // After 500 ms the index moves on. With 3 questions, a correct answer at index
                    // 2 makes it 3, equal to the size, so a further 500 ms delay opens the result
                    // screen with true, 1000 ms after the tap.
                    btnTopAnswer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //计数自增
                            currentIndex += 1;
                            if (currentIndex == questions.size()) {
                                btnTopAnswer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(TestActivity.this, TestResultActivity.class).putExtra("result", true));
                                        TestActivity.this.finish();
                                    }
                                }, 500);

                            } else {
                                showQuestion();
                            }

                        }
                    }, 500);
                } else {
                    // A wrong answer ends the quiz at once: after 500 ms the result screen opens
                    // with false and this activity finishes.
                    btnTopAnswer.setBackgroundResource(R.drawable.btn_wrong);
                    btnTopAnswer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(TestActivity.this, TestResultActivity.class).putExtra("result", false));
                            TestActivity.this.finish();
                        }
                    }, 500);
                }


                break;
            case R.id.btn_2:
                btnTopAnswer.setClickable(false);
                btnBottomAnswer.setClickable(false);

                int select = questions.get(currentIndex).getAnswer();

                // Mirrors the btn_1 branch with 2 as the right value, and the bottom button is the
                // one coloured and used to post the delays.
                if (select == 2) {
                    btnBottomAnswer.setBackgroundResource(R.drawable.btn_right);

                    btnBottomAnswer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //计数自增
                            currentIndex += 1;
                            if (currentIndex == questions.size()) {

                                btnBottomAnswer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(TestActivity.this, TestResultActivity.class).putExtra("result", true));
                                        TestActivity.this.finish();
                                    }
                                }, 500);

                            } else {
                                showQuestion();
                            }

                        }
                    }, 500);
                } else {
                    btnBottomAnswer.setBackgroundResource(R.drawable.btn_wrong);
                    btnBottomAnswer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(TestActivity.this, TestResultActivity.class).putExtra("result", false));
                            TestActivity.this.finish();
                        }
                    }, 500);

                }
                break;
        }
    }
}
