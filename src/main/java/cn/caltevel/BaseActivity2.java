package cn.caltevel;

import android.os.Bundle;
import android.view.ViewGroup;

import cn.caltevel.view.LayoutProvider;

/**
 * A screen around one form T (layout activity_publish_type: the title bar and the container
 * ll_form). The form comes from getViewClass(); computeImageSize() runs before the subclass's
 * own setup, which may rely on it.
 */
public abstract class BaseActivity2<T extends LayoutProvider> extends BaseActivity {

	public T pickerCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_type);
		try {
			pickerCallback = getViewClass().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		ViewGroup container = (ViewGroup) findViewById(R.id.ll_form);
		pickerCallback.inflate(getLayoutInflater(), container);
		container.addView(pickerCallback.getView());
		computeImageSize();
	}

	protected abstract Class<T> getViewClass();

	protected abstract void computeImageSize();
}
