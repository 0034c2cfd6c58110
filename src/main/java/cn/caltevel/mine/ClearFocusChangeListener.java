/*
 * Shows the bound field's clear button when the field gains focus, but only if the field holds
 * text, and hides it whenever focus is lost.
 */
package cn.caltevel.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class ClearFocusChangeListener implements View.OnFocusChangeListener
{
    private final EditText editText;
    private final ImageView clearButton;
    final BaseCodeActivity owner;
    
    ClearFocusChangeListener(BaseCodeActivity owner, EditText editText, ImageView clearButton)
    {
        this.owner = owner;
        this.editText = editText;
        this.clearButton = clearButton;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        //Make sure the "clear text" button is only visible
        //when there is text in the field
        if (hasFocus)
        {
            // Gaining focus on an empty field leaves visibility as it is rather than hiding the
            // button. Text changes on that field have already set it to GONE through
            // updateClearVisibility.
            String input = editText.getText().toString();
            if (!TextUtils.isEmpty(input))
            {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            clearButton.setVisibility(View.GONE);
        }
    }
}
