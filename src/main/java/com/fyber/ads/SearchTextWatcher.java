/*
 * Debounces search input: every text change cancels the pending filter task and posts a new one
 * for the current term, so filtering runs only once edits pause for the delay. Each new task
 * receives the placements, the term, the callback and the main handler.
 */
package com.fyber.ads;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class SearchTextWatcher implements TextWatcher {

    public final EditText editText;
    public final ScreenPlacementFilter filteringExecutor;
    public final ItemsLoadedListener callback;

    public SearchTextWatcher(EditText editText, ScreenPlacementFilter filteringExecutor,
            ItemsLoadedListener callback) {
        this.editText = editText;
        this.filteringExecutor = filteringExecutor;
        this.callback = callback;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1,
            int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String term = editText.getText().toString();
        // Restarts the delay so filtering only runs once typing pauses
        filteringExecutor.backgroundHandler.removeCallbacks(filteringExecutor.filterTask);
        // The new task is stored back into filterTask so the next edit can remove exactly this
        // pending task.
        ScreenPlacementFilter.FilterTask filterTask = filteringExecutor.filterTask =
                new ScreenPlacementFilter.FilterTask(filteringExecutor.placements, term, callback,
                        filteringExecutor.mainHandler);
        filteringExecutor.backgroundHandler.postDelayed(filterTask, 1000L);
    }
}
