/*
 * Shows one questionnaire as a list with one row per question, lets the user pick or type answers,
 * and submits them. onCreateView keeps the inflater. onActivityCreated then reads the
 * questionnaire and any earlier user answers from the activity intent, builds the header texts and
 * the footer submit button, and attaches a QuestionAdapter. Every row listener edits the shared
 * answers list, and getView reads that list back to restore choices when rows are recycled. The
 * answered flag, set from the intent or after a successful submit, disables every input and shows
 * result percentages. submit posts the answers as URL-encoded JSON and, on success, redraws the
 * list and opens the rewards screen.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.events.QuestionnaireDoneEvent;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.ApiClient.ApiCallback;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.mallshow.widgets.MyRadioGroup;
import com.bellenix.model.UserWrapper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.Question;
import com.bellenix.retail.domain.QuestionOption;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.retail.domain.QuestionnaireCouponReward;
import com.bellenix.user.domain.UserQuestionAnswer;
import com.bellenix.user.domain.UserQuestionnaire;
import com.bellatia.wish.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ListFragment whose rows come from the inner QuestionAdapter, with the answer state shared
 * through the fields below.
 */
public class QuestionsFragment extends ListFragment {

  /**
   * Found in setupViews, which adds the footer here; the adapter itself is attached through
   * setListAdapter.
   */
  private ListView listView;

  private TextView descriptionView;

  private TextView rewardsView;

  /**
   * Read from the intent, and replaced by the server's copy after a successful submit.
   */
  private Questionnaire questionnaire;

  /**
   * The user's earlier answers, read from the intent; replaced by the server's copy after a
   * submit.
   */
  private UserQuestionnaire userQuestionnaire;

  /**
   * Log tag taken from the runtime class's simple name.
   */
  public String TAG = getClass().getSimpleName();

  /**
   * Working answer set shared by every row listener and by submit. Single-choice, scale and text
   * questions keep at most one entry per question id, because their listeners remove any entry
   * with that question id before adding one. Multi-choice questions keep one entry per checked
   * option, keyed by option id. Replaced by the user's earlier answers when the questionnaire was
   * already done.
   */
  private List<UserQuestionAnswer> answers = new ArrayList<>();

  private Button submitButton;

  /**
   * The same list object is handed to the adapter, and it is swapped for the server's list after
   * submit.
   */
  public List<Question> questions = new ArrayList<>();

  private QuestionAdapter adapter;

  /**
   * Set only in onCreateView, so setupViews and getView must run after it.
   */
  private LayoutInflater layoutInflater;

  Handler handler = new Handler();

  /**
   * Besides blocking edits, every answer-writing listener checks this flag, and each row shows
   * result percentages when it is set.
   */
  private boolean answered = false; // 用来标记是否可以编辑答案;上一界面传入

  private boolean submitted = false; // 用来标记点击提交

  /**
   * One per inflated row, stored as the row's tag so recycled rows skip findViewById. Every row
   * holds all four answer layouts, and getView shows one of them and hides the rest.
   */
  public final class ViewHolder {

    public TextView titleView;

    /**
     * Set to the fill-in EditText of the last option with type 4 while a radio question is built,
     * then used to record and restore focus for that row.
     */
    public TextView focusedEditText;

    public LinearLayout checkBoxLayout;
    
    private ViewGroup tipsLayout;

    private ViewGroup optionLayout;

    private SegmentedGroup segmentedGroup;

    public TextView negativeView;
    
    public TextView normalView;
    
    public TextView positiveView;

    private ViewGroup editTextLayout;

    private EditText editText;

    private ViewGroup radioBoxLayout;

    private MyRadioGroup radioGroup;

    public LinearLayout checkBoxGroup;

    private List<RadioButton> radioButtonList = new ArrayList<>();

    /**
     * Rebuilt on each bind of a multi-choice question, so a box's index in this list equals its
     * view id.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();

    /**
     * Eleven fixed buttons from the layout, option0 to option10 in order, which is why the scale
     * branch caps options at 11.
     */
    private List<RadioButton> segmentButtons = new ArrayList<>();
    
    public boolean dirty = false;

    private TextWatcher textWatcher;
  }

  /**
   * Builds one row per question, and the row's view depends on its option type: 1 is a radio list,
   * 2 is check boxes, 3 is an eleven-step segmented scale and 4 is one text box.
   */
  public class QuestionAdapter extends BaseAdapter {

    /**
     * Holds the list passed in by reference; it is not copied.
     */
    private List<Question> questions = new ArrayList<>();

    /**
     * Position of the row whose text box the user last touched (set on ACTION_UP); -1 means none.
     * getView asks for focus again when it redraws that position, so the field being typed in
     * keeps focus after recycling.
     */
    int focusedPosition = -1;

    /**
     * The watcher of the most recently bound type-4 row. getView keeps each box's watcher in its
     * holder and removes it before making a new one, so a recycled box does not keep feeding an
     * old question.
     */
    private TextWatcher textWatcher;

    public QuestionAdapter(Context context, List<Question> questions) {

      super();

      setQuestions(questions);
    }

    /**
     * notifyDataSetChanged makes the ListView redraw its visible rows, which is how the read-only,
     * post-submit state appears.
     */
    public void setQuestions(List<Question> questions) {

      this.questions = questions;
      notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {

      return super.areAllItemsEnabled();
    }

    @Override
    public int getCount() {

      return questions.size();
    }

    @Override
    public Object getItem(int position) {

      return null;
    }

    /**
     * The row id is the question uid.
     */
    @Override
    public long getItemId(int position) {

      Question question = questions.get(position);
      return question.getUid();
    }

    /**
     * Binds one question. It reuses or inflates the row, finds the saved answer for this question,
     * then rebuilds the sub-views for its option type and wires listeners that write into answers.
     * Radio and check-box option views are removed and recreated on every bind, so their listeners
     * always belong to the current question.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup container) {

      final Question question = questions.get(position);
      ViewHolder holder = null;
      int screenWidth = (int)DialogHelper.screenWidth;
      // First use of this row: inflate it and cache every child view, including the eleven segment
      // buttons in their fixed order.
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = layoutInflater.inflate(R.layout.list_item_question_layout, null);
        holder.titleView =
            (TextView)convertView.findViewById(R.id.question_title_text_view);
        holder.optionLayout =
            (ViewGroup)convertView.findViewById(R.id.segmented_control_option_layout);
        holder.tipsLayout =
            (ViewGroup)convertView.findViewById(R.id.segmented_control_tips_layout);
        holder.segmentedGroup =
            (SegmentedGroup)convertView.findViewById(R.id.segmented_control_radio_groups);
        holder.negativeView =
            (TextView)convertView.findViewById(R.id.list_item_question_layout_segmented_negative);
        holder.normalView =
            (TextView)convertView.findViewById(R.id.list_item_question_layout_segmented_normal);
        holder.positiveView =
            (TextView)convertView
                .findViewById(R.id.list_item_question_layout_segmented_positive);
        holder.editTextLayout =
            (ViewGroup)convertView.findViewById(R.id.edit_text_option_layout);
        holder.editText = (EditText)convertView.findViewById(R.id.option_content_text);
        holder.radioBoxLayout =
            (ViewGroup)convertView.findViewById(R.id.radio_box_option_layout);
        holder.radioGroup = (MyRadioGroup)convertView.findViewById(R.id.radio_box_option_group);
        holder.checkBoxLayout =
            (LinearLayout)convertView.findViewById(R.id.check_box_option_layout);
        holder.checkBoxGroup = (LinearLayout)convertView.findViewById(R.id.check_box_option_group);
        holder.segmentButtons.add(((RadioButton)convertView.findViewById(R.id.option0)));
        holder.segmentButtons.add(((RadioButton)convertView.findViewById(R.id.option1)));
        holder.segmentButtons.add(((RadioButton)convertView.findViewById(R.id.option2)));
        holder.segmentButtons.add(((RadioButton)convertView.findViewById(R.id.option3)));
        holder.segmentButtons.add(((RadioButton)convertView.findViewById(R.id.option4)));
        holder.segmentButtons.add(((RadioButton)convertView.findViewById(R.id.option5)));
        holder.segmentButtons.add(((RadioButton)convertView.findViewById(R.id.option6)));
        holder.segmentButtons.add(((RadioButton)convertView.findViewById(R.id.option7)));
        holder.segmentButtons.add(((RadioButton)convertView.findViewById(R.id.option8)));
        holder.segmentButtons.add(((RadioButton)convertView.findViewById(R.id.option9)));
        holder.segmentButtons.add(((RadioButton)convertView.findViewById(R.id.option10)));
        
        // Later binds of this recycled view read the holder back from the tag.
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder)convertView.getTag();
      }

      // For example, show order 3 and title "Age" give "3.Age".
      holder.titleView.setText(question.getShowOrder() + "." + question.getTitle());

      // ---------edittext

      if (holder.focusedEditText != null) {
        holder.focusedEditText.clearFocus();
      }
      if (holder.editText != null) {
        holder.editText.clearFocus();
      }

      UserQuestionAnswer thisAnswer = null;
      String checkedOption = null;

      // Takes the first answer whose question id matches. For a multi-choice question that is just
      // one of its checked options, which is why that branch matches on option ids instead.
      if (answers != null) {
        for (Iterator<UserQuestionAnswer> iterator = answers.iterator(); iterator.hasNext();) {
          UserQuestionAnswer answer = iterator.next();
          long questionId = question.getUid();
          if (answer.getQuestionId().longValue() == questionId) {
            thisAnswer = answer;
            checkedOption = answer.getContent();
            break;
          }
        }
      }

      // Single choice. Each radio gets its option's index as view id, so onOptionChecked maps
      // checkedId straight to getOptions().get(checkedId).
      if (Integer.valueOf(1).equals(question.getOptionType())) {
        holder.editTextLayout.setVisibility(View.GONE);
        holder.radioBoxLayout.setVisibility(View.VISIBLE);
        holder.checkBoxLayout.setVisibility(View.GONE);
        holder.optionLayout.setVisibility(View.GONE);
        // Without emptying the group and clearing the check, the previous question's options and
        // selection would stay in the recycled row.
        holder.radioGroup.setOnCheckedChangeListener(null);
        holder.radioGroup.removeAllViews();
        holder.radioGroup.clearCheck();
        
        int n = question.getOptions().size();
        
        // Collects the option views that carry a fill-in box, so the checked listener can read the
        // typed text from the first one.
        final List<RelativeLayout> textOptionViews = new ArrayList<RelativeLayout>();
        
        for (int index = 0; index < n; index++) {
          
          final QuestionOption option = question.getOptions().get(index);
          final RelativeLayout optionView = (RelativeLayout)layoutInflater.inflate(R.layout.widget_custom_radio_button, holder.radioGroup, false);
          
          final RadioButton radioButton = (RadioButton)optionView.findViewById(R.id.radio_button);
          final EditText editText = (EditText)optionView.findViewById(R.id.edit);
          TextView boxResultView = (TextView)optionView.findViewById(R.id.text);
          radioButton.setId(index);
          radioButton.setText(option.getContent());
          
          // Read-only mode. When the option shows results, its result goes inside " (…%)" through
          // TextUtil.formatFloat, and a null result counts as 0.
          if(answered){
              editText.setEnabled(false);
              radioButton.setEnabled(false);
              if(option.getShowResult() != null && option.getShowResult() == true){
                boxResultView.setVisibility(View.VISIBLE);
                Float result = 0f;
                String resultString = " (0%)";
                if(option.getResult() != null){
                  result = option.getResult();
                }
                if(result != null){
                  resultString = " ("+TextUtil.formatFloat(result)+"%)";
                }
                boxResultView.setText(resultString);
              }
          }
          
          // Option type 4 carries a fill-in text box placed to the right of its radio, whose id is
          // the option index.
          if (option.getOptionType() != null && 4 == option.getOptionType()) {
            
            holder.focusedEditText = editText;
            
            textOptionViews.add(optionView);
            
            RelativeLayout.LayoutParams editParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            editParams1.addRule(RelativeLayout.RIGHT_OF, radioButton.getId());
            editText.setLayoutParams(editParams1);
            
            editText.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {

                v.requestFocus();
              }
            });
            editText.setVisibility(View.VISIBLE);
            // While editable and this option is checked, every text change replaces this
            // question's answer with one pointing at this option, holding the typed text as content.
            editText.addTextChangedListener(new TextWatcher() {

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {

              }

              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {

              }

              @Override
              public void afterTextChanged(Editable s) {

                if (!answered && radioButton.isChecked()) {
                  for (Iterator<UserQuestionAnswer> iterator = answers.iterator(); iterator.hasNext();) {
                    UserQuestionAnswer answer = iterator.next();
                    long questionId = question.getUid();
                    if (answer.getQuestionId().longValue() == questionId) {
                      iterator.remove();
                    }
                  }

                  UserQuestionAnswer answer = new UserQuestionAnswer();
                  answer.setQuestionId(question.getUid());
                  answer.setQuestionOptionId(option.getUid());
                  answer.setContent(((EditText)optionView.findViewById(R.id.edit)).getText().toString());
                  answers.add(answer);
                }
              }
            });
          }
          
          // Added only after the listeners are wired, so the option is complete when the group
          // receives it.
          holder.radioGroup.addView(optionView);

          // Calling setText on the fill-in box fires the watcher added above. While editable, this
          // rewrites this question's answer with the same option and content, so the stored answer
          // stays the same.
          if (thisAnswer != null && thisAnswer.getQuestionOptionId() != null
              && option.getUid().equals(thisAnswer.getQuestionOptionId())) { // 如果该条本地答案存在,则默认选中此项
            holder.radioGroup.check(radioButton.getId());
            
            // 设置补填
            if (option.getOptionType() != null && 4 == option.getOptionType()) {
              if (thisAnswer.getContent() != null) {
                editText.setText(thisAnswer.getContent());
              } else {
                editText.setText("");
              }
            }
          }

        }
        
        // Records the row on ACTION_UP and returns false, so the normal touch handling (focus,
        // cursor) still runs.
        if (holder.focusedEditText != null) {
          holder.focusedEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

              if (event.getAction() == MotionEvent.ACTION_UP) {
                focusedPosition = position;
              }
              return false;
            }
          });
        }
        if (focusedPosition != -1 && focusedPosition == position) {
          holder.focusedEditText.requestFocus();
        }
        
        // Attached after all options are added. Only ids inside 0..size-1 are used. With three
        // options, checkedId 2 maps to the third option, and negative ids are ignored.
        holder.radioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnOptionCheckedListener() {

          @Override
          public void onOptionChecked(MyRadioGroup group, int checkedId) {

            if (!answered && checkedId >= 0 && question.getOptions() != null && question.getOptions().size() != 0 && checkedId < question.getOptions().size()) {
              QuestionOption option = question.getOptions().get(checkedId);
              for (Iterator<UserQuestionAnswer> iterator = answers.iterator(); iterator.hasNext();) {
                UserQuestionAnswer answer = iterator.next();
                long questionId = question.getUid();
                if (answer.getQuestionId().longValue() == questionId) {
                  iterator.remove();
                }
              }
              UserQuestionAnswer answer = new UserQuestionAnswer();
              answer.setQuestionId(question.getUid());
              answer.setQuestionOptionId(option.getUid());
              // For a fill-in option the content is the typed text, or an empty string when no
              // fill-in view was collected; any other option stores its own content text.
              if (option.getOptionType() != null && 4 == option.getOptionType()) {
                if(textOptionViews.size()>0) {
                  answer.setContent(((EditText)textOptionViews.get(0).findViewById(R.id.edit)).getText().toString());
                } else {
                  answer.setContent("");
                }
              } else {
                answer.setContent("" + option.getContent());
              }
              answers.add(answer);
            }
          }
        });
      } else if (Integer.valueOf(2).equals(question.getOptionType())) {
        holder.editTextLayout.setVisibility(View.GONE);
        holder.radioBoxLayout.setVisibility(View.GONE);
        holder.checkBoxLayout.setVisibility(View.VISIBLE);
        holder.optionLayout.setVisibility(View.GONE);
        holder.checkBoxGroup.removeAllViews();
        // Clearing the list keeps list positions matching the box ids of this question only.
        holder.checkBoxes.clear();

        int n = question.getOptions().size();

        for (int index = 0; index < n; index++) {
          
          final int boxNumber = index;
          final QuestionOption option = question.getOptions().get(index);
          
          // This is the holder's list itself, not a copy, so a later click sees whatever boxes the
          // row holds at that time.
          final List<CheckBox> checkBoxes = holder.checkBoxes;
          
          RelativeLayout checkboxView = (RelativeLayout)layoutInflater.inflate(R.layout.widget_custom_check_box, holder.checkBoxGroup, false);
          
          CheckBox checkBox = (CheckBox)checkboxView.findViewById(R.id.check_box);
          EditText editText = (EditText)checkboxView.findViewById(R.id.edit);
          TextView boxResultView = (TextView)checkboxView.findViewById(R.id.text);
          checkBox.setId(index);
          
          if(answered){
            editText.setEnabled(false);
            checkBox.setEnabled(false);
            if(option.getShowResult() != null && option.getShowResult() == true){
              boxResultView.setVisibility(View.VISIBLE);
              Float result = 0f;
              String resultString = " (0%)";
              if(option.getResult() != null){
                result = option.getResult();
              }
              if(result != null){
                resultString = " ("+TextUtil.formatFloat(result)+"%)";
              }
              boxResultView.setText(resultString);
            }
            
          }
          
          checkBox.setText(option.getContent());
          // Toggles by looking at answers rather than at the box state. An entry with this option
          // id is removed; if none was found, the box whose id equals boxNumber adds one entry.
          // Because ids are unique within a row, exactly one entry is added.
          checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

              boolean removed = false;

              for (Iterator<UserQuestionAnswer> iterator = answers.iterator(); iterator.hasNext();) {
                UserQuestionAnswer answer = iterator.next();
                long questionOptionId = option.getUid();
                if (answer.getQuestionOptionId() != null && answer.getQuestionOptionId().longValue() == questionOptionId) {
                  removed = true;
                  iterator.remove();
                }
              }

              if (!removed && checkBoxes != null) {
                for (CheckBox box : checkBoxes) {
                  Log.d(TAG, "checkBox id: " + box.getId() + "  index: " + boxNumber);
                  if (box.getId() == boxNumber) {
                    
                    UserQuestionAnswer answer = new UserQuestionAnswer();
                    answer.setQuestionId(question.getUid());
                    answer.setQuestionOptionId(option.getUid());
                    answer.setContent("" + option.getContent());
                    answers.add(answer);
                  }
                }
              }
            }
          });
          holder.checkBoxGroup.addView(checkboxView);
          holder.checkBoxes.add(checkBox);

          // Checks this box when a saved answer carries its option id. Calling setChecked does not
          // fire the click listener, so restoring boxes leaves answers unchanged.
          if (answers != null) {
            
            for (UserQuestionAnswer answer : answers) {
              if (answer.getQuestionOptionId() != null && answer.getQuestionOptionId().intValue() == option.getUid().longValue()) {

                if (holder.checkBoxes != null) {
                  for (CheckBox box : holder.checkBoxes) {
                    if (box.getId() == index) {
                      box.setChecked(true);
                    }
                  }
                }
              }
            }
          }

        }
      } else if (Integer.valueOf(4).equals(question.getOptionType())) { // 只有编辑项
        // Text only. The box's tag holds the question so a watcher can tell whether the box still
        // belongs to its own question.
        holder.editTextLayout.setVisibility(View.VISIBLE);
        holder.radioBoxLayout.setVisibility(View.GONE);
        holder.checkBoxLayout.setVisibility(View.GONE);
        holder.optionLayout.setVisibility(View.GONE);

        holder.editText.setTag(question);
        final EditText editText = holder.editText;

        // Restores focus to the touched row and puts the cursor at the end of its text.
        if (focusedPosition != -1 && focusedPosition == position) {
          holder.editText.requestFocus();
          holder.editText.setSelection(holder.editText.getText().length());
        }
        if (answered) {
          editText.setEnabled(false);
        }
        if (holder.editText != null) {
          // Records the row on ACTION_UP and moves the cursor to the end, returning false so
          // normal touch handling continues.
          holder.editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

              if (event.getAction() == MotionEvent.ACTION_UP) {
                focusedPosition = position;

                editText.setSelection(editText.getText().length());
                System.out.println("indexindex" + focusedPosition);
              }
              return false;
            }
          });
        }

        // The previous watcher is still attached while setText runs. Its tag check now sees this
        // question, not its own, so it writes nothing for this text.
        if (thisAnswer != null) {
          holder.editText.setText(thisAnswer.getContent());
        } else {
          holder.editText.setText("");
        }

        // Removes the watcher this box was given on its previous bind.
        if (holder.textWatcher != null) {
          holder.editText.removeTextChangedListener(holder.textWatcher);
        }

        // createTextWatcher stores the new watcher in the textWatcher field, which the next lines
        // keep in the holder and attach.
        createTextWatcher(holder, question);
        holder.textWatcher = textWatcher;
        holder.editText.addTextChangedListener(textWatcher);
      } else if (Integer.valueOf(3).equals(question.getOptionType())) {
        
        // Scale question shown on the fixed segment buttons; options past the eleventh are
        // ignored.
        holder.editTextLayout.setVisibility(View.GONE);
        holder.radioBoxLayout.setVisibility(View.GONE);
        holder.checkBoxLayout.setVisibility(View.GONE);
        holder.optionLayout.setVisibility(View.VISIBLE);
        int n = question.getOptions().size();
        
        if(n > 11) {
          n = 11;
        }
        
        // Clears the selection when there is no saved answer, so a recycled row does not show the
        // previous pick.
        if (checkedOption == null) {
          holder.segmentedGroup.clearCheck();
        }
        float negativeResult = 0f;
        float normalResult = 0f;
        float positiveResult = 0f;
        for (int index = 0; index < n; index++) {

          final QuestionOption option = question.getOptions().get(index);

          // A saved answer selects the segment button at the same index as its option.
          if (thisAnswer != null && thisAnswer.getQuestionOptionId() != null && question.getOptions().get(index).getUid().equals(thisAnswer.getQuestionOptionId())) {

            holder.segmentedGroup
                .check(((RadioButton)holder.segmentButtons.get(index)).getId());
          }
          
          // In read-only mode, results are summed into three bands: indexes 0–2, 3–7 and 8–10. For
          // example, results 5, 5 and 10 at indexes 0–2 give 20 for the first band.
          if(answered){
            if(index >= 0 && index <= 2){
              //作为非常不满意结果求和
              if(option.getResult() != null){
                  negativeResult = negativeResult + option.getResult();
              }
            }else if(index >= 3 && index <= 7){
              //作为中立结果求和
              if(option.getResult() != null){
                normalResult = normalResult + option.getResult();
            }
            }else if(index >= 8 && index <= 10){
              //作为非常满意结果求和
              if(option.getResult() != null){
                positiveResult = positiveResult + option.getResult();
            }
            }
            holder.segmentButtons.get(index).setEnabled(false);
            
          }

          ((RadioButton)holder.segmentButtons.get(index))
              .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                  // A click replaces this question's answer with the clicked option. The buttons
                  // are disabled in read-only mode, so clicks only happen while editable.
                  for (Iterator<UserQuestionAnswer> iterator = answers.iterator(); iterator
                      .hasNext();) {
                    UserQuestionAnswer answer = iterator.next();
                    long questionId = question.getUid();
                    if (answer.getQuestionId().longValue() == questionId) {
                      iterator.remove();
                    }
                  }
                  UserQuestionAnswer answer = new UserQuestionAnswer();
                  answer.setQuestionId(question.getUid());
                  answer.setQuestionOptionId(option.getUid());
                  answer.setContent("" + option.getContent());
                  answers.add(answer);
                }
              });
        }
        // Greys the group and writes each band's summed percentage after its fixed label.
        if(answered) {
          holder.segmentedGroup.setTintColor(getResources().getColor(R.color.segmented_control_button_disabled_color));
          if(question.getShowResult() != null && question.getShowResult() == true){
            String resultString = " ("+TextUtil.formatFloat(Float.valueOf(negativeResult))+"%)";
            holder.negativeView.setText("非常不满意"+resultString);
            
            resultString = " ("+TextUtil.formatFloat(Float.valueOf(normalResult))+"%)";
            holder.normalView.setText("中立"+resultString);
            
            resultString = " ("+TextUtil.formatFloat(Float.valueOf(positiveResult))+"%)";
            holder.positiveView.setText("非常满意"+resultString);
            
          }
          
        }
      }
      return convertView;
    }

    /**
     * Builds a new watcher bound to this holder's box and question and stores it in textWatcher;
     * getView attaches it.
     */
    private void createTextWatcher(final ViewHolder holder, final Question question) {

      final EditText editText = holder.editText;
      textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(final Editable s) {

          Object questionObject = editText.getTag();
          // Ignores changes once the box has been rebound to another question.
          if (questionObject != null && questionObject.equals(question)) {

            String content = s.toString();
            // Empty text is skipped, so clearing the box keeps whatever answer was stored before.
            if (content != null && !"".equals(content)) {

              // Pasting 105 characters shows the limit dialog and cuts the text to 100. That
              // setText fires this watcher again with 100 characters, which takes the else path
              // and stores the answer.
              int len = 100;
              if (content.length() > len) {
                DialogHelper.showDialog(getActivity(), null, null,
                    TextUtil.getFormattedString(getActivity(), R.string.CONTENT_LENGTH_LIMIT_TIP, len), null);
                editText.setText(content.subSequence(0, len));
              } else {
                
                for (Iterator<UserQuestionAnswer> iterator = answers.iterator(); iterator
                    .hasNext();) {
                  UserQuestionAnswer answer = iterator.next();
                  long questionId = question.getUid();
                  if (answer.getQuestionId().longValue() == questionId) {
                    iterator.remove();
                  }
                }

                UserQuestionAnswer answer = new UserQuestionAnswer();
                answer.setQuestionId(question.getUid());
                answer.setContent(content + "");
                answers.add(answer);
                
                // Keeps the cursor at the end after each change.
                Selection.setSelection(s, content.length());
              }
            }
          }

        }
      };
    }
  }

  /**
   * Needs both getView and layoutInflater. It adds the footer with the submit button, then fills
   * the description and reward texts from the questionnaire.
   */
  private void setupViews() {

    if (getView() != null) {
      listView = (ListView)getView().findViewById(android.R.id.list);
      listView.setAdapter(null);

      View footerView = layoutInflater.inflate(R.layout.list_view_footer_questionnaire_layout, null);
      
      // The footer is added before onActivityCreated sets the list adapter; older Android versions
      // throw when a footer is added after an adapter is set.
      listView.addFooterView(footerView);

      submitButton = (Button)footerView.findViewById(R.id.submit_button); 
      
      submitButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

          submit();
        }
      });

      descriptionView = (TextView)getView().findViewById(R.id.questionnaire_desc_text_view);
      rewardsView = (TextView)getView().findViewById(R.id.questionnaire_rewards_text_view);

      // A null or whitespace-only description falls back to the default string resource.
      if (questionnaire != null && questionnaire.getDescription() != null
          && !"".equals(questionnaire.getDescription().trim())) {
        descriptionView.setText(questionnaire.getDescription());
      } else {
        descriptionView.setText(R.string.QUESTIONNAIRE_DESC);
      }

      if (questionnaire != null) {
        // Built as the prefix, the first reward number and unit, "+", then the second number and
        // unit, with a missing value shown as 0. Only the first coupon reward's name is appended,
        // after another "+".
        String rewards = "完成问卷您将获得: ";

        if (questionnaire.getBellenixPointsReward() != null) {
          rewards = rewards + questionnaire.getBellenixPointsReward() + "猫币";
        } else {
          rewards = rewards + "0" + "猫币";
        }

        rewards = rewards + "+";

        if (questionnaire.getMemberPointsReward() != null) {
          rewards = rewards + questionnaire.getMemberPointsReward() + "猫粮";
        } else {
          rewards = rewards + 0 + "猫粮";
        }

        if (questionnaire.getRewards() != null && questionnaire.getRewards().size() > 0) {
          rewards = rewards + "+";
          rewards = rewards + ((QuestionnaireCouponReward)questionnaire.getRewards().get(0)).getCoupon().getName();
        }
        rewardsView.setText(rewards);
      }

    }

  }

  /**
   * Order matters here. The intent is read first, setupViews then needs the inflater from
   * onCreateView, markCompleted needs the submit button that setupViews creates, and the adapter
   * comes last, after the footer is in place.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {

    super.onActivityCreated(savedInstanceState);
    Log.i(TAG, "onActivityCreated");
    Intent intent = getActivity().getIntent();
    this.questionnaire = (Questionnaire)intent.getSerializableExtra(ExtraKey.QUESTIONNAIRE.getName());
    this.userQuestionnaire = (UserQuestionnaire)intent.getSerializableExtra(ExtraKey.USER_QUESTIONNAIRE.getName());
    if (questionnaire != null) {
      answered = questionnaire.getUserDid(); // 标记问卷是否可以提交
      questions = questionnaire.getQuestions();
      if (answered) {
        // Shows the user's earlier answers instead of an empty set.
        answers = userQuestionnaire.getAnswers();
      }
    }
    setupViews();
    if (answered) {
      markCompleted();
    }
    adapter = new QuestionAdapter(getActivity(), questions);
    setListAdapter(adapter);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Kept for setupViews and getView, which run later.
    layoutInflater = inflater;
    return inflater.inflate(R.layout.fragment_questions, container, true);
  }

  /**
   * Submits only when answers covers at least as many distinct questions as there are questions;
   * otherwise it shows a dialog. It then sends the ids plus the answers wrapped in a UserQuestionnaire as
   * URL-encoded JSON.
   */
  private void submit() {

    Set<Long> answeredQuestionIds = new HashSet<Long>();
    for (UserQuestionAnswer answer : answers) {
      answeredQuestionIds.add(answer.getQuestionId().longValue());
    }
    if (answeredQuestionIds.size() < questions.size()) {
      DialogHelper.showDialog(getActivity(), null, null, getString(R.string.CAN_NOT_SUBMIT_TIP), null);
    } else {

      Map<String, Object> params = new HashMap<String, Object>();
      params.put("retailId", questionnaire.getRetailId());
      params.put("brandId", questionnaire.getBrandId());
      params.put("questionnaireId", questionnaire.getUid());

      UserQuestionnaire userQuestionnaire = new UserQuestionnaire();
      userQuestionnaire.setAnswers(answers);
      userQuestionnaire.setBrandId(questionnaire.getBrandId());
      userQuestionnaire.setQuestionnaireId(questionnaire.getUid());
      userQuestionnaire.setRetailId(questionnaire.getRetailId());
      userQuestionnaire.setRetailName(questionnaire.getRetailName());
      String chars = JsonUtils.toJson(userQuestionnaire);
      try {
        // UTF-8 is always supported, so the catch is not expected to run; if it did, the raw JSON
        // would be sent.
        chars = URLEncoder.encode(chars, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      params.put("userQuestionnaireJson", chars);

      ApiClient.request(getActivity(), true, "user/submitUserQuestionnaire/2", true, // 此接口版本号
          params, new ApiCallback() {

            @Override
            public void successfullyCallback(ResponseObject response) {

              Log.d(TAG, JsonUtils.toJson(response));
              UserSession.getInstance().setNeedRefresh(true);

              // The response data is read as a map with the keys coupons, userQuestionnaire and
              // questionnaire.
              Map<String, Object> result = (Map<String, Object>)JsonUtils.convert(response.getData(), new HashMap<String, Object>().getClass());
              // The questionnaire is marked done before parsing, so the button stays disabled even
              // if parsing throws.
              answered = true;
              submitted = true;
              markCompleted();
              UserQuestionnaire userQuestionnaire = null;
              List<Coupon> coupons = null;
              if (result != null) {
                // Parse failures are printed and otherwise ignored. The rewards screen still opens
                // with whatever was parsed, and anything not parsed is null.
                try {
                  coupons =
                      JsonUtils.convert(result.get("coupons"),
                          new TypeReference<List<Coupon>>() {
                          });
                  userQuestionnaire = JsonUtils.convert(result.get("userQuestionnaire"), UserQuestionnaire.class);
                  if (userQuestionnaire != null) {
                    QuestionsFragment.this.userQuestionnaire = userQuestionnaire;
                    if(userQuestionnaire.getAnswers() != null) {
                      answers = userQuestionnaire.getAnswers();
                    }
                  }
                  Questionnaire networkQuestionnaire =
                      JsonUtils.convert(result.get("questionnaire"), Questionnaire.class);

                  // Posts the done event, adopts the server's questionnaire, and redraws the rows
                  // read-only with its results.
                  if (networkQuestionnaire != null) {
                    QuestionnaireDoneEvent event =
                        new QuestionnaireDoneEvent(networkQuestionnaire);
                    EventBus.getInstance().post(event);
                    questionnaire = networkQuestionnaire;
                    questions = questionnaire.getQuestions();
                    adapter.setQuestions(questions);
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              // Rewards come from the possibly updated questionnaire and default to 0 when absent.
              // A level-up is flagged whenever the current user's getLevelUp is non-null, whatever
              // its value.
              int coins = 0;
              int points = 0;
              boolean isLevelUp = false;
              if (questionnaire != null && questionnaire.getBellenixPointsReward() != null) {
                coins = questionnaire.getBellenixPointsReward().intValue();
              }
              if (questionnaire != null && questionnaire.getMemberPointsReward() != null) {
                points = questionnaire.getMemberPointsReward().intValue();
              }
              UserWrapper myself = response.getCurrentUser();
              if (myself != null && myself.getLevelUp() != null) {
                isLevelUp = true;
              }
              startRewardsActivity(coins, points, coupons, userQuestionnaire, isLevelUp);
            }

            @Override
            public void errorCallback(String msg) {

              DialogHelper.showDialog(getActivity(), null, "提示", msg, null);
            }
          });
    }
  }

  /**
   * Passes the reward numbers to QuestionnaireRewardsActivity as extras. Only the first coupon's
   * name and brand are sent, and ids are added only when their objects exist.
   */
  private void startRewardsActivity(int coins, int points, List<Coupon> coupons, UserQuestionnaire userQuestionnaire, boolean isLevelUp) {

    Intent intent = new Intent();
    intent.putExtra("coins", coins);
    intent.putExtra("points", points);
    intent.putExtra("isLevelUp", isLevelUp);
    if (coupons != null && coupons.size() > 0) {
      intent.putExtra("couponName", coupons.get(0).getName());
      intent.putExtra("brandName", coupons.get(0).getBrandName());
    }
    if (userQuestionnaire != null) {
      intent.putExtra("userQuestionnaireId", userQuestionnaire.getUid());
    }
    if (questionnaire != null) {
      intent.putExtra("retailName", questionnaire.getRetailName());
      intent.putExtra("retailId", questionnaire.getRetailId());
    }
    intent.setClass(getActivity(), QuestionnaireRewardsActivity.class);
    startActivity(intent);
  }

  /**
   * Needs submitButton, which setupViews creates, so it must not run before setupViews.
   */
  private void markCompleted() {

    submitButton.setText("已完成");
    submitButton.setEnabled(false);
  }
}
