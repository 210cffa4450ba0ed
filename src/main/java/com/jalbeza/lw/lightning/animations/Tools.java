/*
 * Static helpers turn stored preferences into Paints and build the configured background.
 * getConviguredBaseBackground reads SharedPreferences into a BaseBackgroundPrefs taken from a
 * LightningBackground. It keeps that background unless the type is "type2". In that case it loads
 * an SVG asset through getWallpaperFromSVG, which parses polygon elements with generatePolygon,
 * scales and snaps their vertices, and adds one AnimatedShape per polygon. The same prefs object
 * is then set on the chosen background before its updatePrefs() runs.
 */
package com.jalbeza.lw.lightning.animations;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jalbeza.lw.lightning.Const;
import com.jalbeza.lw.lightning.animations.game.AnimatedShape;
import com.jalbeza.lw.lightning.animations.game.WebPathEffect;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Tools implements Const {

	private Tools() {
	}

	/**
	 * 使传入的color的alpha值在原基础上乘以alphaFactor
	 * 
	 * @param color
	 *            传进来的color，包括alpha
	 * @param alphaFactor
	 *            alpha值的乘数，0.0-1.0
	 * @return 新的带alpha值的color
	 */
	public static int adjustAlpha(int color, float alphaFactor) {
		// For example, an alpha of 255 with factor 0.4 rounds to 102.
		int alpha = Math.round(Color.alpha(color) * alphaFactor);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		return Color.argb(alpha, red, green, blue);
	}

	public static Paint createPaintBlurFromPrefs(BaseBackgroundPrefs baseBackgroundPrefs) {
		Paint blurPaint = new Paint();
		blurPaint.setAntiAlias(true);
		blurPaint.setStyle(Paint.Style.STROKE);
		blurPaint.setStrokeJoin(Paint.Join.ROUND);
		blurPaint.setStrokeCap(Paint.Cap.ROUND);
		// A blur radius of 15 with NORMAL style softens the stroke on both sides. The width is the
		// stroke plus the blur size, 2 + 4 = 6 with the defaults.
		BlurMaskFilter bmf = new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL);
		blurPaint.setMaskFilter(bmf);
		blurPaint.setStrokeWidth(baseBackgroundPrefs.getStrokeSize() + baseBackgroundPrefs.getStrokeBlurSize());
		blurPaint.setColor(Color.parseColor(baseBackgroundPrefs.getStrokeBlurColor()));
		return blurPaint;
	}

	public static Paint createPaintBranchBlurFromPrefs(BaseBackgroundPrefs baseBackgroundPrefs) {
		Paint blurPaint = new Paint();
		blurPaint.setAntiAlias(true);
		blurPaint.setStyle(Paint.Style.STROKE);
		blurPaint.setStrokeJoin(Paint.Join.ROUND);
		blurPaint.setStrokeCap(Paint.Cap.ROUND);
		BlurMaskFilter bmf = new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL);
		blurPaint.setMaskFilter(bmf);
		blurPaint.setStrokeWidth(baseBackgroundPrefs.getStrokeSize() + baseBackgroundPrefs.getStrokeBlurSize());
		blurPaint.setColor(Color.parseColor(baseBackgroundPrefs.getStrokeBlurColor()));
		return blurPaint;
	}

	public static Paint createPaintBranchFromPrefs(BaseBackgroundPrefs baseBackgroundPrefs) {
		Paint basePaint = new Paint();
		basePaint.setAntiAlias(true);
		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setStrokeJoin(Paint.Join.ROUND);
		basePaint.setStrokeCap(Paint.Cap.ROUND);
		basePaint.setStrokeWidth(baseBackgroundPrefs.getStrokeSize());
		basePaint.setColor(Color.parseColor(baseBackgroundPrefs.getStrokeColor()));
		return basePaint;
	}

	/**
	 * Gives the same wide stroke as the blur paint but without a mask filter, using the blur
	 * colour at 40% of its alpha instead.
	 */
	public static Paint createPaintFastBlurFromPrefs(BaseBackgroundPrefs baseBackgroundPrefs) {
		Paint fastBlurPaint = new Paint();
		fastBlurPaint.setAntiAlias(true);
		fastBlurPaint.setStyle(Paint.Style.STROKE);
		fastBlurPaint.setStrokeJoin(Paint.Join.ROUND);
		fastBlurPaint.setStrokeCap(Paint.Cap.ROUND);
		fastBlurPaint.setStrokeWidth(baseBackgroundPrefs.getStrokeSize() + baseBackgroundPrefs.getStrokeBlurSize());
		fastBlurPaint.setColor(adjustAlpha(Color.parseColor(baseBackgroundPrefs.getStrokeBlurColor()), 0.4f));
		return fastBlurPaint;
	}

	public static Paint createPaintFromPrefs(BaseBackgroundPrefs baseBackgroundPrefs) {
		Paint basePaint = new Paint();
		basePaint.setAntiAlias(true);
		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setStrokeJoin(Paint.Join.ROUND);
		basePaint.setStrokeCap(Paint.Cap.ROUND);
		basePaint.setStrokeWidth(baseBackgroundPrefs.getStrokeSize());
		basePaint.setColor(Color.parseColor(baseBackgroundPrefs.getStrokeColor()));
		return basePaint;
	}

	private static List<PointF> generatePolygon(Element polygon, float xFactor, float yFactor) {
		List<PointF> vertices = new ArrayList<PointF>();
		// The points attribute is split on single spaces into "x,y" tokens; tokens that fail
		// number parsing are skipped.
		List<String> points = new ArrayList<String>(Arrays.asList(polygon.getAttribute("points").split(" ")));
		for (String point : points) {
			try {
				List<String> coords = new ArrayList<String>(Arrays.asList(point.split(",")));
				float x = Math.round(Float.valueOf(coords.get(0)));
				float y = Math.round(Float.valueOf(coords.get(1)));
				// Zero coordinates become -5 before scaling, placing such vertices just off
				// screen; ShapeBackground's drag filter then never selects them. For example,
				// "0,120" with factors 0.5 and 1 becomes (-2.5, 120).
				x = x == 0 ? -5 : x;
				y = y == 0 ? -5 : y;
				vertices.add(new PointF(x * xFactor, y * yFactor));
			} catch (NumberFormatException e) {
				continue;
			}
		}
		return vertices;
	}

	public static BaseBackground getConviguredBaseBackground(Context context, int width, int height) {
		// Created first to supply the prefs object, even when it is later replaced by a
		// ShapeBackground.
		BaseBackground baseBackground = new LightningBackground(context, width, height);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		BaseBackgroundPrefs baseBackgroundPrefs = baseBackground.getBaseBackgroundPrefs();
		updatePrefs(baseBackgroundPrefs, prefs);
		if (baseBackgroundPrefs.getType().equals("type2")) {
			baseBackground = new ShapeBackground(context, width, height);
			// A branches value other than the three listed loads no SVG, leaving the
			// ShapeBackground with no shapes.
			switch (baseBackgroundPrefs.getBranches()) {
			case "low":
				getWallpaperFromSVG(context, "low.svg", width, height, (ShapeBackground) baseBackground, baseBackgroundPrefs);
				break;
			case "medium":
				getWallpaperFromSVG(context, "medium.svg", width, height, (ShapeBackground) baseBackground, baseBackgroundPrefs);
				break;
			case "many":
				getWallpaperFromSVG(context, "many.svg", width, height, (ShapeBackground) baseBackground, baseBackgroundPrefs);
				break;
			}
			baseBackground.setCurentEffect(ShapeBackground.WHOLE_SHAPE_EFFECT);
		} 
		baseBackground.setBaseBackgroundPrefs(baseBackgroundPrefs);
		baseBackground.updatePrefs();
		return baseBackground;
	}

	public static void getWallpaperFromSVG(Context context, String fileName, int width, int height, ShapeBackground shapeBackground,
			BaseBackgroundPrefs baseBackgroundPrefs) {
		Log.i("lightning", "Reading " + fileName);
		// Clears earlier shapes so reloading does not stack a second set on the first.
		shapeBackground.init();

		List<PointF> knowPoints = new ArrayList<PointF>();

		// All shapes share these two Paint objects, while each gets its own WebPathEffect.
		Paint basePaint = createPaintFromPrefs(baseBackgroundPrefs);
		Paint fastBlurPaint = createPaintFastBlurFromPrefs(baseBackgroundPrefs);
		// Scales asset coordinates to the screen; a width of 1730 gives xFactor 2.
		float xFactor = width / 865f;
		float yFactor = height / 1345f;
		Log.d("lightning", xFactor + " ---- " + yFactor);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document;
			// try-with-resources closes the asset stream once parsing ends, even when it throws.
			try (InputStream svg = context.getAssets().open(fileName)) {
				document = builder.parse(svg);
			}
			NodeList polygons = document.getElementsByTagName("polygon");
			for (int i = 0; i < polygons.getLength(); i++) {
				Element polygonNode = (Element) polygons.item(i);
				List<PointF> points = generatePolygon(polygonNode, xFactor, yFactor);
				for (final PointF p : points) {
					// Snap to an already known point closer than 10px so neighbouring shapes share vertices
					Collection<PointF> col = Collections2.filter(knowPoints, new Predicate<PointF>() {
						@Override
						public boolean apply(PointF input) {
							double currentRadius = Math.sqrt(Math.pow(p.x - input.x, 2) + Math.pow(p.y - input.y, 2));
							return currentRadius < 10;
						}
					});

					if (col.size() > 0) {
						PointF p2 = col.iterator().next();
						// The point is moved in place, so the list given to AnimatedShape holds
						// the snapped coordinates. Shared vertices then end up with equal
						// coordinates and land under one key in ShapeBackground.add.
						p.set(p2.x, p2.y);
					} else {
						knowPoints.add(p);
					}
				}
				shapeBackground.add(new AnimatedShape(points, basePaint, fastBlurPaint, width, height, new WebPathEffect(), baseBackgroundPrefs));
			}
		} catch (Exception e) {
			// Any failure stops the remaining polygons, but shapes already added stay in the
			// background.
			Log.e("lightning", "Error reading asset" + fileName, e);
		}
	}

	/**
	 * Copies each stored setting into the prefs object, falling back to the default shown for keys
	 * that are absent.
	 */
	public static void updatePrefs(BaseBackgroundPrefs baseBackgroundPrefs, SharedPreferences prefs) {
		baseBackgroundPrefs.setType(prefs.getString("prefType", "type1"));
		baseBackgroundPrefs.setSound(prefs.getBoolean("prefSound", true));
		baseBackgroundPrefs.setVibrate(prefs.getBoolean("prefVibrate", true));
		baseBackgroundPrefs.setFrame(prefs.getBoolean("prefFrame", true));

		baseBackgroundPrefs.setBackgroundColor(prefs.getString("prefBackgroundColor", "#00000000"));
		baseBackgroundPrefs.setStrokeSize(prefs.getInt("prefStroke", 2));
		baseBackgroundPrefs.setStrokeColor(prefs.getString("prefStrokeColor", "#FF2C75FF"));
		baseBackgroundPrefs.setGlow(prefs.getBoolean("prefGlow", true));
		baseBackgroundPrefs.setStrokeBlurSize(prefs.getInt("prefStrokeBlur", 4));
		baseBackgroundPrefs.setStrokeBlurColor(prefs.getString("prefStrokeBlurColor", "#ff787eff"));
		baseBackgroundPrefs.setBranches(prefs.getString("prefBranch", "low"));
	}

}
