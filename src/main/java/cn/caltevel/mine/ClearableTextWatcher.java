/*
 * After each edit, first notifies the owning activity through onFieldReady, then updates the clear
 * button's visibility. The before and during callbacks do nothing.
 */
package cn.caltevel.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

class ClearableTextWatcher implements TextWatcher
{
    private final EditText editText;
    private final ImageView clearButton;
    final BaseCodeActivity owner;
    
    ClearableTextWatcher(BaseCodeActivity owner, EditText editText, ImageView clearButton)
    {
        this.owner = owner;
        this.editText = editText;
        this.clearButton = clearButton;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count)
    {
        
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Runs for every change, including the one made when the clear button empties the field,
        // so the owner sees the field become empty.
        owner.onFieldReady(editText);
        //Make sure the "clear text" button is only visible
        //when there is text in the field
        owner.updateClearVisibility(editText, clearButton);
    }
}
