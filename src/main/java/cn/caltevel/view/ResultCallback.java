package cn.caltevel.view;

import java.util.List;

/**
 * Single method that a picker calls to hand back its chosen values.
 */
public interface ResultCallback {
	/**
	 * 选取结果回调
	 */
	public void onResult(String result,String text,List<String> result2,int dsize,String result3,String result4);
}
