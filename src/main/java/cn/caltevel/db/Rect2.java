package cn.caltevel.db;

/**
 * The fields stay 0.0 when the constructor rejects its input, so callers get an empty rectangle at
 * the origin.
 */
class Rect2{
	double minX;
	double maxX;
	double minY;
	double maxY;
	/**
	 * 构造一个矩形Rect2对象,参数是矩形对角线的两个顶点坐标（左下、右上）
	 * @param ymin
	 * @param ymax
	 * @param xmax
	 * @param xmin
	 */
	Rect2(double ymin,double ymax,double xmax,double xmin){
		if(ymin>=ymax || xmin>=xmax)
			System.out.println("矩形坐标初始化错误！");
		else{
		this.minY = ymin;	this.maxY = ymax;
		this.minX = xmin;	this.maxX = xmax;
		}
	}
}
