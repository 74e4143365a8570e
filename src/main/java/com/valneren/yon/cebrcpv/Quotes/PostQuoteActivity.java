/*
 * Lets the user edit and post a quote taken from a chapter, with the chapter and quote text taken
 * from the launching intent and the username from the repository. Pressing the quote button parses
 * the intent's category, post and paragraph ids into fields, saves the username and sends the
 * quote through the quote API. The server's reply arrives in addQuote, which uses those same
 * fields to store the new quote id, mark the paragraph and update its quote stat before opening
 * the quote page. A null or empty id instead shows an error dialog whose OK closes this screen,
 * and the other quote callbacks are ignored.
 */
package com.valneren.yon.cebrcpv.Quotes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Error.IErrorDialog;
import com.valneren.yon.cebrcpv.Error.IErrorDialogCallBack;
import com.valneren.yon.cebrcpv.Home.HomePageActivity;
import com.valneren.yon.cebrcpv.Model.QuoteModel;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.RestApiService.IPostStat;
import com.valneren.yon.cebrcpv.RestApiService.IQuoteApi;
import com.valneren.yon.cebrcpv.RestApiService.IQuoteCallBack;
import com.valneren.yon.cebrcpv.utils.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class PostQuoteActivity extends AppCompatActivity implements IQuoteCallBack, IErrorDialogCallBack {


    private EditText usernameField;
    private EditText quoteTextField;
    private EditText chapterField;
    private Button quoteButton;
    private Button cancelButton;

    private ProgressDialog progressDialog;
    private IErrorDialog errorDialog;
    private IQuoteApi quoteApi;
    private IRepository repository;
    private Analytic analytic;
    private IPostStat postStat;
    /**
     * Set only when the quote button is pressed; addQuote reads them later, so they must be parsed
     * before the reply arrives.
     */
    private int catIdNum, postIdNum, paragraphIndexNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_quote);

        repository = Builder.getRepository();
        // Passing this activity makes it the receiver of every quote API callback, including
        // addQuote.
        quoteApi = Builder.getQuoteApi(this);
        // This activity is both the context and the callback, so OK on the error dialog goes to
        // okCallBack.
        errorDialog = Builder.getErrorDialog(this, this);
        analytic = Builder.createAnalytic(this);
        postStat = Builder.getPostStat();

        Intent intent = getIntent();
        // Each extra is null when the launcher did not supply it; the three ids are kept as
        // strings until the button is pressed.
        String chapter = intent.getStringExtra("CHAPTER");
        String quote = intent.getStringExtra("QUOTE");
        String catId = intent.getStringExtra("CATID");
        String postId = intent.getStringExtra("POSTID");
        String paragraphIndex = intent.getStringExtra("PARAGRAPHINDEX");


        progressDialog = ProgressDialogHelper.createProgressDialog(this);

        chapterField = findViewById(R.id.chapterText);
        chapterField.setText(chapter);

        quoteTextField = findViewById(R.id.quoteText);
        quoteTextField.setText(quote);

        String quoteUsername = repository.getQuoteUsername();
        usernameField = findViewById(R.id.username);
        usernameField.setText(quoteUsername);

        quoteButton = findViewById(R.id.quoteButton);
        quoteButton.setOnClickListener(v -> {
            // Dismissed at the end of addQuote, on both the success and the error path.
            progressDialog.show();
            String name = usernameField.getText().toString();
            String chapterTxt = chapterField.getText().toString();
            String text = quoteTextField.getText().toString();

            // Integer.parseInt throws NumberFormatException for a null or non-numeric extra, which
            // happens before the username is saved or the quote is sent.
            catIdNum = Integer.parseInt(catId);
            postIdNum = Integer.parseInt(postId);
            paragraphIndexNum = Integer.parseInt(paragraphIndex);

            // The username is stored before the server replies, so it stays saved even when the
            // post fails. The quote mark and stat wait for the new id in addQuote.
            repository.saveQuoteUsername(name);

            // Asynchronous; the new quote id comes back through addQuote.
            quoteApi.addQuote(chapterTxt, text, name);
            // Logged when the request is sent, whether or not the server later accepts the quote.
            analytic.logAddQuote();
        });

        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Opens the home screen with the QuoteFragment extra set to true, then finishes this form so
     * Back does not return to it.
     */
    private void goToQuotePage() {
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("QuoteFragment", true);
        startActivity(intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Also reached from the cancel button and from okCallBack, so each of those leaves this
        // screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public void randomQuoteCallback(QuoteModel quoteModel) {
        //do nothing
    }

    @Override
    public void topQuoteCallBack(QuoteModel topQuote) {
        //do nothing
    }

    @Override
    public void quoteListCallBack(List<QuoteModel> quoteModelList) {
        //do nothing
    }

    @Override
    public void addQuote(String quoteId) {

        // May be null when no ids have been saved yet; that case is handled only on the success
        // path below.
        List<Integer> quoteIdList = repository.getMyQuote();

        if (quoteId == null || quoteId.equals("")) {
            showErrorToast();
        } else {

            if (quoteIdList == null) {
                quoteIdList = new ArrayList<>();
            }

            // The id is kept as an Integer, so the server's id must be numeric text, such as "42".
            quoteIdList.add(Integer.parseInt(quoteId));
            repository.saveMyQuote(quoteIdList);
            // Uses the ids parsed when the button was pressed, not new values from the reply.
            repository.markQuote(catIdNum, postIdNum, paragraphIndexNum);
            // Sends the same three ids to the post stat service together with "plus".
            postStat.updateQuoteStat(catIdNum, postIdNum, paragraphIndexNum, "plus");

            // goToQuotePage finishes the activity, but the dismiss below still runs after it
            // returns.
            goToQuotePage();
        }
        progressDialog.dismiss();
    }

    @Override
    public void showErrorToast() {
        // OK goes to okCallBack, which leaves the form, so the user cannot retry from here.
        errorDialog.showErrorDialog("Could not add quote now. Please try again later", "OK");

    }

    @Override
    public void okCallBack() {
        onBackPressed();
    }

    @Override
    public void cancelCallBack() {
        //do nothing
    }
}
