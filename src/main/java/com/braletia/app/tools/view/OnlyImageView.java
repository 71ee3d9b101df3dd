/*
 * Shows one bitmap fitted to its bounds and lets the user drag it with one finger and pinch it
 * with two, between the fitted scale and four times that. onTouchEvent only updates state such as
 * the mode, drag deltas, span, midpoint and scale, then asks for a redraw. onDraw rebuilds the
 * matrix for the current mode and writes back the offset and drawn size that the next touch step
 * checks its bounds against. Once a gesture has run, touchMode is not set back to 1 here, so a
 * newly set bitmap is drawn with the current transform.
 */
package com.braletia.app.tools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可缩放、拖动的图片控件
 */
public class OnlyImageView extends View {

	private Bitmap bitmap;				// 显示的图片
	private Matrix matrix = new Matrix();						// 用于对图片进行移动和缩放变换的矩阵
	private int viewWidth, viewHeight;	// 当前控件的宽度和高度
	/**
	 * drawInitial sets minScale to the fitting scale, which is 1 for an image that already fits;
	 * pinching keeps scale between minScale and 4 × minScale.
	 */
	private float scale, minScale;		// 当前和最小缩放倍数
	private float scaleRatio;							// 缩放比例
	private double lastSpan;							// 最后两个触屏点之间的间距
	/**
	 * -1 means no drag start has been recorded yet.
	 */
	private float lastTouchX = -1, lastTouchY = -1;		// 最后触屏点坐标
	/**
	 * 1 fits the image, 2 zooms in, 3 zooms out and 4 drags; onDraw chooses its drawing path from
	 * this value.
	 */
	private int touchMode = 1;							// 当前触屏模式
	private float touchMidX, touchMidY;					// 两触屏点的中点
	private float contentWidth, contentHeight;			// 当前图片绘制出来的宽度和高度
	private float dragDx, dragDy;						// 当前拖动手势,在每次调用onTouchEvent()方法时所产生的偏移量
	private float offsetX, offsetY;						// 当前图片在视图中的偏移量

	/**
	 * 构造函数
	 */
	public OnlyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置显示的图片
	 *
	 * @param bitmap
	 *            显示的图片
	 */
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	/**
	 * 布局变化时记录控件的宽度和高度
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			// drawInitial and the drag bounds read these sizes.
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
	}


	/**
	 * 处理触摸事件,在此过程中不停地更新touchMode、拖动偏移量和缩放倍数等状态参数,
	 * 		 以指导调用onDraw()方法时进行相应的绘制
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 未放大时允许父控件拦截触摸事件
		if (minScale == scale) {
			getParent().requestDisallowInterceptTouchEvent(false);
		} else {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// With no bitmap yet, the mode stays 1, so the first bitmap is fitted when it is drawn.
		if (bitmap == null) {
			return true;
		}
		// 按动作类型分别处理
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: //触碰
				break;
			case MotionEvent.ACTION_MOVE: //触碰移动更新
			// ACTION_CANCEL is handled like a move, so the delta to its final position is still
			// applied.
			case MotionEvent.ACTION_CANCEL: //取消
				// 单指：拖动
				if (event.getPointerCount() == 1) {
					float x = event.getX();
					float y = event.getY();
					// 首次移动时记录起始触点
					if (lastTouchX == -1 && lastTouchY == -1) {
						lastTouchX = x;
						lastTouchY = y;
					}

					// 计算本次触屏事件所产生的偏移量,并检查边界,避免图片被拖出控件
					touchMode = 4;
					// On each axis the whole delta is dropped if it would pull the image's near
					// edge past 0 or its far edge inside the view. With offsetX -100, a drag of
					// +150 gives 50 > 0, so dx becomes 0. An image narrower than the view has a
					// positive offset, so it cannot move on that axis at all.
					dragDx = x - lastTouchX;
					dragDy = y - lastTouchY;
					if (offsetX + dragDx > 0) {
						dragDx = 0;
					} else if (viewWidth - (offsetX + dragDx) > contentWidth) {
						dragDx = 0;
					}
					if (offsetY + dragDy > 0) {
						dragDy = 0;
					} else if (viewHeight - (offsetY + dragDy) > contentHeight) {
						dragDy = 0;
					}
					invalidate();
					// 更新最后触屏点坐标
					lastTouchX = x;
					lastTouchY = y;
				}
				// 双指：缩放
				else if (event.getPointerCount() == 2) {
					// 重新计算触屏中心点
					updateMidpoint(event);
					// 计算本次触屏间距
					double span = getSpan(event);
					// A growing span means zoom in (mode 2); an equal or shrinking span means zoom
					// out (mode 3).
					if (span > lastSpan) {
						touchMode = 2;
					} else {
						touchMode = 3;
					}
					// 放大时不超过最小倍数的4倍,缩小时不小于最小倍数
					if ((touchMode == 2 && scale < minScale * 4)
							|| (touchMode == 3 && scale > minScale)) {
						// 计算放大或缩小的比例
						scaleRatio = (float) (span / lastSpan);
						scale *= scaleRatio;
						// 看看是否放大到最小倍数的4倍了
						if (scale > minScale * 4) {
							scale = minScale * 4;
						}
						// 看看是否缩小到最初状态了
						else if (scale < minScale) {
							scale = minScale;
						}
						invalidate();
						// lastSpan moves only when a scale step is applied; at a limit it keeps
						// the older span, so the next ratio is measured from there.
						lastSpan = span;
					}
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN: //其他手指触碰
				// 两指按下时记录初始间距
				if (event.getPointerCount() == 2) {
					// Sets the starting span so the first pinch ratio is relative to where the
					// fingers landed.
					lastSpan = getSpan(event);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP: //其他手指离开
				// 双指中一指抬起时重置触点
				if (event.getPointerCount() == 2) {
					// Clearing the drag start lets one-finger dragging resume from the remaining
					// finger's position instead of jumping.
					lastTouchX = -1;
					lastTouchY = -1;
				}
				break;
			case MotionEvent.ACTION_UP: //离开
				lastTouchX = -1;
				lastTouchY = -1;
				break;

		}

		return true;
	}

	/**
	 * 对图片进行绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (touchMode) {
			// 初始状态下绘制,采取*尽可能大*的算法保证初始图片尽可能大, 即最小缩放
			case 1:
				// There is no break here: after fitting, execution falls into default, which draws
				// with the matrix just built.
				drawInitial(canvas);

				// 按当前矩阵绘制图片
			default: {
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, matrix, null);
				}
				break;
			}

			// 两指操作：放大或缩小
			case 2:
			case 3:
				drawScaled(canvas);
				break;

			// 单指拖动
			case 4: {
				drawDragged(canvas);
				break;
			}

		}
	}

	/**
	 * 图片缩放时的绘制,在手指在触屏上滑动时调用, 借助矩阵完成图片的缩放
	 */
	private void drawScaled(Canvas canvas) {
		matrix.reset();
		// 进行缩放
		matrix.postScale(scale, scale);
		float targetX = 0;
		float targetY = 0;
		float currentWidth = bitmap.getWidth() * scale;
		float currentHeight = bitmap.getHeight() * scale;
		// 图片宽度小于控件时水平居中,否则以两指中点为基准缩放
		if (contentWidth < viewWidth) {
			targetX = (viewWidth - currentWidth) / 2;
		} else {
			// Keeps the pinch midpoint fixed on screen, since a point p maps to p × r + m × (1 -
			// r). With offset -200, midpoint 500 and ratio 1.2 this gives -240 - 100 = -340.
			targetX = offsetX * scaleRatio + touchMidX * (1 - scaleRatio);
			// 约束左右边界,不留空白
			if (targetX > 0) {
				targetX = 0;
			} else if (viewWidth - targetX > currentWidth) {
				targetX = viewWidth - currentWidth;
			}
		}
		// 图片高度小于控件时垂直居中,否则以两指中点为基准缩放
		if (contentHeight < viewHeight) {
			targetY = (viewHeight - currentHeight) / 2;
		} else {
			targetY = offsetY * scaleRatio + touchMidY * (1 - scaleRatio);
			// 约束上下边界,不留空白
			if (targetY > 0) {
				targetY = 0;
			} else if (viewHeight - targetY > currentHeight) {
				targetY = viewHeight - currentHeight;
			}
		}
		// 进行平移,并记录图片最终留在屏幕上的偏移量
		matrix.postTranslate(targetX, targetY);
		offsetX = targetX;
		offsetY = targetY;
		// 记录图片绘制时的宽高,作为其它操作的依据
		contentWidth = currentWidth;
		contentHeight = currentHeight;
		canvas.drawBitmap(bitmap, matrix, null);
	}

	/**
	 * 图片拖动时的绘制,在手指在触屏上滑动时调用, 借助矩阵完成图片的平移
	 */
	private void drawDragged(Canvas canvas) {
		matrix.reset();
		// 对图片进行*拖拽*
		float targetX = offsetX + dragDx;
		float targetY = offsetY + dragDy;
		matrix.postScale(scale, scale);
		matrix.postTranslate(targetX, targetY);
		offsetX = targetX;
		offsetY = targetY;

		canvas.drawBitmap(bitmap, matrix, null);
	}

	/**
	 * 初始状态下图片的绘制,借助矩阵完成图片的缩放和位移, 以保证初始图片尽可能大
	 */
	private void drawInitial(Canvas canvas) {
		if (bitmap != null) {
			matrix.reset();
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			// An image that fits is centred at scale 1 and never enlarged: 400×300 in a 1080×1920
			// view is placed at (340, 810).
			if (bitmapWidth <= viewWidth && bitmapHeight <= viewHeight) {
				float translateX = (viewWidth - bitmap.getWidth()) / 2f;
				float translateY = (viewHeight - bitmap.getHeight()) / 2f;
				matrix.postTranslate(translateX, translateY);
				offsetX = translateX;
				offsetY = translateY;
				minScale = scale = 1.f;
				contentWidth = bitmapWidth;
				contentHeight = bitmapHeight;
			} else {
				// The axis that overflows more decides the fit. A 2160×1000 image in a 1080×1920
				// view overflows by 1080 in width and by -920 in height, so scale is 0.5 and the
				// top edge sits at (1920 - 500) / 2 = 710.
				if (bitmapWidth - viewWidth > bitmapHeight - viewHeight) {
					//对图片进行横向缩放以适应控件
					float scale = viewWidth / (bitmapWidth * 1.0f);
					matrix.postScale(scale, scale);
					float translateY = (viewHeight - (bitmapHeight * scale)) / 2f;
					matrix.postTranslate(0, translateY);
					offsetY = translateY;
					minScale = scale;
					this.scale = scale;
				} else {
					// 对图片进行纵向缩放以适应控件
					float scale = viewHeight / (bitmapHeight * 1.0f);
					matrix.postScale(scale, scale);
					float transX = (viewWidth - (bitmapWidth * scale)) / 2f;
					matrix.postTranslate(transX, 0);
					offsetX = transX;
					minScale = scale;
					this.scale = scale;
				}
				contentWidth = bitmapWidth * minScale;
				contentHeight = bitmapHeight * minScale;
			}
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	/**
	 * 计算两触点间距
	 */
	private double getSpan(MotionEvent event) {
		//两点X值和Y值的差值
		float dx = Math.abs(event.getX(0) - event.getX(1));
		float dy = Math.abs(event.getY(0) - event.getY(1));
		// This is the straight-line distance between pointers 0 and 1: with gaps of 300 and 400 it
		// gives 500.
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * 计算两触点中点
	 */
	private void updateMidpoint(MotionEvent event) {
		float x1 = event.getX(0);
		float y1 = event.getY(0);
		float x2 = event.getX(1);
		float y2 = event.getY(1);
		// drawScaled uses this midpoint as the point that stays in place while zooming.
		touchMidX = (x1 + x2) / 2;
		touchMidY = (y1 + y2) / 2;
	}

}
