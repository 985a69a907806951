// Working replacement for the net.alhazmy13 image filter library, which no registry reached here
// serves: the filters that EditorActivity applies, each computed from the bitmap's pixels.
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.function.IntBinaryOperator;

public class ImageFilter {

	/** Every channel becomes the pixel's luminance. */
	private static final double[] LUMA = { .299, .587, .114, .299, .587, .114, .299, .587, .114 };

	public enum Filter {
		GRAY, AVERAGE_BLUR, PIXELATE, TV, OLD, SHARPEN, HDR, GAUSSIAN_BLUR, SOFT_GLOW, SKETCH, MOTION_BLUR, GOTHAM
	}

	/**
	 * Returns a new bitmap with the filter applied; alpha is kept. Options, as the filters read
	 * them: AVERAGE_BLUR box size, PIXELATE block size, GAUSSIAN_BLUR sigma, SOFT_GLOW strength
	 * (0 to 1), MOTION_BLUR the streak's x and y length.
	 */
	public static Bitmap applyFilter(Bitmap src, Filter filter, Object... options) {
		int w = src.getWidth(), h = src.getHeight();
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		int[] out;
		switch (filter) {
		case GRAY:
			out = tone(px, LUMA);
			break;
		case OLD:
			out = tone(px, .393, .769, .189, .349, .686, .168, .272, .534, .131);
			break;
		case GOTHAM:
			out = tone(px, .5, .3, .1, .2, .6, .1, .2, .3, .8);
			out = combine(out, out, (c, unused) -> clamp((c - 128) * 13 / 10 + 128));
			break;
		case AVERAGE_BLUR:
			int size = (int) arg(options, 0);
			float[] box = new float[size];
			Arrays.fill(box, 1f / size);
			out = blur(px, w, h, box);
			break;
		case GAUSSIAN_BLUR:
			out = blur(px, w, h, gaussian(arg(options, 0)));
			break;
		case SHARPEN:
			out = combine(px, blur(px, w, h, gaussian(1)), (c, b) -> clamp(c + (c - b) * 3 / 2));
			break;
		case HDR:
			out = combine(px, blur(px, w, h, gaussian(8)), (c, b) -> clamp(c + c - b));
			break;
		case SOFT_GLOW:
			final double strength = arg(options, 0);
			out = combine(px, blur(px, w, h, gaussian(4)),
					(c, b) -> 255 - (255 - c) * (255 - (int) (b * strength)) / 255);
			break;
		case SKETCH:
			int[] gray = tone(px, LUMA);
			int[] inverted = combine(gray, gray, (c, unused) -> 255 - c);
			out = combine(gray, blur(inverted, w, h, gaussian(4)),
					(g, b) -> b >= 255 ? 255 : clamp(g * 255 / (255 - b)));
			break;
		case PIXELATE:
			out = pixelate(px, w, h, (int) arg(options, 0));
			break;
		case TV:
			out = new int[px.length];
			for (int i = 0; i < px.length; i++) {
				int p = px[i];
				// every third row is a dark scan line
				int percent = (i / w) % 3 == 2 ? 45 : 110;
				out[i] = p & 0xff000000 | clamp((p >> 16 & 255) * percent / 100) << 16
						| clamp((p >> 8 & 255) * percent / 100) << 8 | clamp((p & 255) * percent / 100);
			}
			break;
		default: // MOTION_BLUR
			out = motionBlur(px, w, h, (int) arg(options, 0), (int) arg(options, 1));
			break;
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}

	private static double arg(Object[] options, int index) {
		return ((Number) options[index]).doubleValue();
	}

	private static int clamp(double v) {
		return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5);
	}

	/** Each colour channel from a 3x3 matrix over red, green and blue (row per channel). */
	private static int[] tone(int[] px, double... m) {
		int[] out = new int[px.length];
		for (int i = 0; i < px.length; i++) {
			int p = px[i], r = p >> 16 & 255, g = p >> 8 & 255, b = p & 255;
			out[i] = p & 0xff000000 | clamp(m[0] * r + m[1] * g + m[2] * b) << 16
					| clamp(m[3] * r + m[4] * g + m[5] * b) << 8 | clamp(m[6] * r + m[7] * g + m[8] * b);
		}
		return out;
	}

	/** Channel by channel: op(channel of a, same channel of b); alpha comes from a. */
	private static int[] combine(int[] a, int[] b, IntBinaryOperator op) {
		int[] out = new int[a.length];
		for (int i = 0; i < a.length; i++) {
			int p = a[i], q = b[i];
			out[i] = p & 0xff000000 | op.applyAsInt(p >> 16 & 255, q >> 16 & 255) << 16
					| op.applyAsInt(p >> 8 & 255, q >> 8 & 255) << 8 | op.applyAsInt(p & 255, q & 255);
		}
		return out;
	}

	private static float[] gaussian(double sigma) {
		int r = (int) Math.ceil(3 * sigma);
		float[] k = new float[2 * r + 1];
		float sum = 0;
		for (int i = -r; i <= r; i++)
			sum += k[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
		for (int i = 0; i < k.length; i++)
			k[i] /= sum;
		return k;
	}

	/** A separable blur: the kernel runs along the rows, then along the columns. */
	private static int[] blur(int[] px, int w, int h, float[] kernel) {
		return pass(pass(px, w, h, kernel, 1, 0), w, h, kernel, 0, 1);
	}

	private static int[] pass(int[] px, int w, int h, float[] k, int dx, int dy) {
		int[] out = new int[px.length];
		int r = k.length / 2;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				float a = 0, red = 0, g = 0, b = 0;
				for (int i = -r; i <= r; i++) {
					int sx = Math.min(w - 1, Math.max(0, x + i * dx));
					int sy = Math.min(h - 1, Math.max(0, y + i * dy));
					int p = px[sy * w + sx];
					float f = k[i + r];
					a += f * (p >>> 24);
					red += f * (p >> 16 & 255);
					g += f * (p >> 8 & 255);
					b += f * (p & 255);
				}
				out[y * w + x] = clamp(a) << 24 | clamp(red) << 16 | clamp(g) << 8 | clamp(b);
			}
		return out;
	}

	/** Each block takes the average colour of its pixels. */
	private static int[] pixelate(int[] px, int w, int h, int block) {
		int[] out = new int[px.length];
		for (int by = 0; by < h; by += block)
			for (int bx = 0; bx < w; bx += block) {
				int ey = Math.min(h, by + block), ex = Math.min(w, bx + block);
				long a = 0, r = 0, g = 0, b = 0, n = (long) (ey - by) * (ex - bx);
				for (int y = by; y < ey; y++)
					for (int x = bx; x < ex; x++) {
						int p = px[y * w + x];
						a += p >>> 24;
						r += p >> 16 & 255;
						g += p >> 8 & 255;
						b += p & 255;
					}
				int avg = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
				for (int y = by; y < ey; y++)
					Arrays.fill(out, y * w + bx, y * w + ex, avg);
			}
		return out;
	}

	/** Averages each pixel with those along the streak from it to (x + dx, y + dy). */
	private static int[] motionBlur(int[] px, int w, int h, int dx, int dy) {
		int[] out = new int[px.length];
		int steps = Math.max(1, Math.max(Math.abs(dx), Math.abs(dy)));
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0;
				for (int i = 0; i <= steps; i++) {
					int sx = Math.min(w - 1, Math.max(0, x + i * dx / steps));
					int sy = Math.min(h - 1, Math.max(0, y + i * dy / steps));
					int p = px[sy * w + sx];
					a += p >>> 24;
					r += p >> 16 & 255;
					g += p >> 8 & 255;
					b += p & 255;
				}
				int n = steps + 1;
				out[y * w + x] = a / n << 24 | r / n << 16 | g / n << 8 | b / n;
			}
		return out;
	}
}
