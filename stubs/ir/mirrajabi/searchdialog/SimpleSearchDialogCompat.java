// Stand-in for SearchableDialog's SimpleSearchDialogCompat (ir.mirrajabi:searchable-dialog), which no registry
// here serves. A dialog with the title, a search field and a list of the items' titles; typing keeps the items
// whose title contains the text (ignoring case); a tap hands the item and its position in the full list to
// the listener. A custom Filter is not supported (callers pass null).
package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat {
    private final String title;
    private final String searchHint;
    private final ArrayList<T> items;
    private final SearchResultListener<T> listener;
    /** Positions in items of the rows now shown. */
    private final List<Integer> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public SimpleSearchDialogCompat(Context context, String title, String searchHint, @Nullable Filter filter,
                                    ArrayList<T> items, SearchResultListener<T> listener) {
        super(context);
        this.title = title;
        this.searchHint = searchHint;
        this.items = items;
        this.listener = listener;
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, 0);

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText search = new EditText(getContext());
        search.setHint(searchHint);
        search.setSingleLine(true);
        root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, row, id) -> {
            int position = shown.get(row);
            listener.onSelected(this, items.get(position), position);
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showMatching(s.toString());
            }
        });
        showMatching("");
    }

    private void showMatching(String text) {
        String query = text.toLowerCase(Locale.ROOT);
        shown.clear();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String itemTitle = items.get(i).getTitle();
            if (itemTitle != null && itemTitle.toLowerCase(Locale.ROOT).contains(query)) {
                shown.add(i);
                titles.add(itemTitle);
            }
        }
        adapter.clear();
        adapter.addAll(titles);
        adapter.notifyDataSetChanged();
    }
}
