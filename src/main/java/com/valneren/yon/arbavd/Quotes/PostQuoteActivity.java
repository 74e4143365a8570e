/*
 * Lets the user post a quote from a paragraph: the chapter and quote text arrive as intent extras
 * and fill editable fields, and the username is prefilled from the repository. Pressing the quote
 * button shows a progress dialog, parses the ids, saves the username and sends the quote through
 * quoteApi. The API answers through addQuote. With a non-empty id, addQuote stores the id in the
 * user's quote list, marks the paragraph, updates its quote statistic and opens the home page on
 * the quotes tab. Otherwise an error dialog appears, and its OK button closes this screen.
 */
package com.valneren.yon.arbavd.Quotes;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Error.IErrorDialog;
import com.valneren.yon.arbavd.Error.IErrorDialogCallBack;
import com.valneren.yon.arbavd.Home.HomePageActivity;
import com.valneren.yon.arbavd.Model.QuoteModel;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.RestApiService.IPostStat;
import com.valneren.yon.arbavd.RestApiService.IQuoteApi;
import com.valneren.yon.arbavd.RestApiService.IQuoteCallBack;
import com.valneren.yon.arbavd.utils.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class PostQuoteActivity extends AppCompatActivity implements IQuoteCallBack,
        IErrorDialogCallBack {

    private Button quoteButton, cancelButton;
    private EditText chapterField, quoteTextField, usernameField;
    private IRepository repository;
    private IQuoteApi quoteApi;
    private ProgressDialog progressDialog;
    private IErrorDialog errorDialog;
    private Analytic analytic;
    private IPostStat postStat;
    /**
     * Parsed in the click handler and read later by addQuote, so the click must run before the
     * callback uses them.
     */
    private int categoryIdInt, postIdInt, parpaphIndexInt;


    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_quote);

        repository = Builder.getRepository();
        quoteApi = Builder.getQuoteApi(this);
        errorDialog = Builder.getErrorDialog(this,this);
        analytic = Builder.createAnalytic(this);
        postStat = Builder.getPostStat();

        Intent quoteIntent = getIntent();

        // All five extras are strings, and the three ids are parsed only when the quote button is
        // pressed. A missing or non-numeric id therefore throws NumberFormatException then, not
        // here.
        String quoteChapter =  quoteIntent.getStringExtra("CHAPTER");
        String quoteText =  quoteIntent.getStringExtra("QUOTE");
        String categoryId =  quoteIntent.getStringExtra("CATID");
        String postId =  quoteIntent.getStringExtra("POSTID");
        String paragpraphIndex =  quoteIntent.getStringExtra("PARAGRAPHINDEX");

        progressDialog = ProgressDialogHelper.createProgressDialog(this);


        chapterField = findViewById(R.id.chapterText);
        chapterField.setText(quoteChapter);
        quoteTextField = findViewById(R.id.quoteText);
        quoteTextField.setText(quoteText);
        String quoteUsername = repository.getQuoteUsername();
        usernameField = findViewById(R.id.username);
        usernameField.setText(quoteUsername);

        quoteButton = findViewById(R.id.quoteButton);

        quoteButton.setOnClickListener(v -> {



            // The dialog stays up until addQuote dismisses it.
            progressDialog.show();

            String username = usernameField.getText().toString();
            String chapter = chapterField.getText().toString();
            String quote = quoteTextField.getText().toString();

            categoryIdInt = Integer.parseInt(categoryId);
            postIdInt = Integer.parseInt(postId);
            parpaphIndexInt = Integer.parseInt(paragpraphIndex);
            // The username is stored before the request is sent, so a failed post still leaves it
            // saved. The paragraph is marked and counted only once addQuote has the new id.
            repository.saveQuoteUsername(username);
            quoteApi.addQuote(chapter,quote,username);
            analytic.logAddQuote();

        });

        cancelButton =  findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



    }


    private void goToQuotePage() {

        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("QuoteFragment", true);
        // The extra tells HomePageActivity to open its quote tab; finish removes this form from
        // the back stack.
        startActivity(intent);
        finish();

    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void quoteListCallBack(List<QuoteModel> quoteList) {
        //NOT used
    }

    @Override
    public void randomQuoteCallback(QuoteModel quote) {
        //NOT used
    }

    @Override
    public void topQuoteCallBack(QuoteModel quote) {
        //NOT used
    }

    @Override
    public void addQuote( String quoteId) {
        // The stored list may be null before the first quote is posted, so it is created on demand
        // below.
        List<Integer> quoteList = repository.getMyQuote();

        // A null or empty id means the post failed: nothing is saved and the error dialog is shown
        // instead.
        if(quoteId != null && !quoteId.equals("")) {

            if(quoteList == null) {
                quoteList = new ArrayList<>();
            }

            // The id must be a decimal integer string; for example "42" appended to [7, 15] saves
            // [7, 15, 42].
            quoteList.add(Integer.parseInt(quoteId));
            repository.saveMyQuote(quoteList);
            repository.markQuote(categoryIdInt,postIdInt,parpaphIndexInt);
            // The same three ids identify the paragraph for both markQuote and the "plus" stat
            // update.
            postStat.updateQuoteStat(categoryIdInt,postIdInt,parpaphIndexInt,"plus");
            goToQuotePage();
        }else {
            showErrorToast();
        }

        // Runs on both branches, so the progress dialog closes whether the post succeeded or not.
        progressDialog.dismiss();

    }

    @Override
    public void showErrorToast() {
        errorDialog.showErrorDialog("Could not add quote now. Please try again later","OK");
    }

    /**
     * Closing the error dialog with OK leaves this screen.
     */
    @Override
    public void okCallBack() {
        onBackPressed();
    }

    @Override
    public void cancelCallBack() {
        //NOT used
    }

}
