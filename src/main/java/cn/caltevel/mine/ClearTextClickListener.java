/*
 * Empties its field on click. When bound through bindClearButton, this change runs the field's
 * text watcher, which hides the button.
 */
package cn.caltevel.mine;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener
{
    final BaseCodeActivity owner;
    private final EditText editText;
    
    ClearTextClickListener(BaseCodeActivity owner, EditText editText)
    {
        this.owner = owner;
        this.editText = editText;
    }
    
    @Override
    public void onClick(View v)
    {
        editText.setText("");
    }
}
