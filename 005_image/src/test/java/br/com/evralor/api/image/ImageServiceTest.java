/*
 * Exercises the image service from ApiImageConfiguration on generated images written to temporary
 * files. It covers resizing by percentage, by maximum size and into a box, JPEG compression
 * quality, watermarks at the bottom and in the center, and a transparent PNG input. The results
 * are read back with ImageIO and checked by their size or by pixel differences against the source.
 */
package br.com.evralor.api.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.evralor.api.image.business.service.IImageService;
import br.com.evralor.api.image.gateway.configuration.ApiImageConfiguration;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * Resize, compression and watermarks.
 */
class ImageServiceTest {

	/**
	 * The service comes straight from the configuration class, without a Spring context.
	 */
	private final IImageService service = new ApiImageConfiguration().createImageService();

	private static File image(int pWidth, int pHeight) throws Exception {
		BufferedImage image = new BufferedImage(pWidth, pHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		for (int x = 0; x < pWidth; x += 10) {
			// Vertical stripes 10 pixels wide in changing colours give the JPEG real detail, so
			// the compression level changes the file size and a watermark shows up as a pixel
			// difference.
			g.setColor(new Color(x % 256, (x * 3) % 256, 120));
			g.fillRect(x, 0, 10, pHeight);
		}
		g.dispose();
		File file = File.createTempFile("image-", ".jpg");
		ImageIO.write(image, "JPG", file);
		return file;
	}

	@Test
	void resizesByPercentMaxSizeAndWidthHeight() throws Exception {
		File original = image(800, 600);
		// 50 percent of 800x600 gives 400x300.
		BufferedImage half = ImageIO.read(this.service.resize(original, new BigDecimal(50)));
		assertEquals(400, half.getWidth());
		assertEquals(300, half.getHeight());
		// The maximum of 200 applies to the longer side and keeps the 4:3 ratio, giving 200x150.
		BufferedImage max = ImageIO.read(this.service.resize(original, 200));
		assertEquals(200, max.getWidth());
		assertEquals(150, max.getHeight());
		BufferedImage box = ImageIO.read(this.service.resize(original, 100, 100));
		// Only the larger side is checked, because the image is fitted into the box with its ratio
		// kept.
		assertEquals(100, Math.max(box.getWidth(), box.getHeight()));
		// A missing file yields null rather than an exception.
		assertNull(this.service.resize(new File(original.getPath() + ".missing"), new BigDecimal(50)));
	}

	@Test
	void compressesAndWatermarks() throws Exception {
		File original = image(800, 600);
		File low = this.service.compress(original, 10);
		// Quality 10 must produce a smaller file than quality 90.
		assertTrue(low.length() < this.service.compress(original, 90).length());
		BufferedImage source = ImageIO.read(original);
		BufferedImage bottom = ImageIO.read(this.service.watermarkBottom(original, "EVRALOR"));
		BufferedImage center = ImageIO.read(this.service.watermarkCenter(original, "EVRALOR"));
		assertEquals(800, bottom.getWidth());
		// Rows 500 to 600 are the bottom sixth of the 600-pixel height, where the bottom watermark
		// is expected.
		assertTrue(differs(source, bottom, 500, 600));
		// Rows 200 to 330 straddle the vertical middle at row 300.
		assertTrue(differs(source, center, 200, 330));
		// The centered watermark must leave the top 100 rows unchanged.
		assertTrue(!differs(source, center, 0, 100));
	}

	@Test
	void writesATransparentPngAsJpeg() throws Exception {
		// The image is ARGB, with the left half red and the right half fully transparent.
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 200, 300);
		g.dispose();
		File original = File.createTempFile("image-", ".png");
		ImageIO.write(image, "PNG", original);
		BufferedImage half = ImageIO.read(this.service.resize(original, new BigDecimal(50)));
		assertEquals(200, half.getWidth());
		assertEquals(150, half.getHeight());
		// Pixel (50, 75) lies in the red half after halving, so the red must survive the
		// conversion to JPEG.
		assertTrue(new Color(half.getRGB(50, 75)).getRed() > 200);
		// Width 400 is the longer side, so a maximum of 100 gives a width of 100.
		assertEquals(100, ImageIO.read(this.service.resize(original, 100)).getWidth());
		assertEquals(100, ImageIO.read(this.service.resize(original, 100, 100)).getWidth());
		assertEquals(400, ImageIO.read(this.service.compress(original, 80)).getWidth());
		assertEquals(300, ImageIO.read(this.service.watermarkBottom(original, "EVRALOR")).getHeight());
		assertEquals(300, ImageIO.read(this.service.watermarkCenter(original, "EVRALOR")).getHeight());
	}

	/** Whether the rows from pFrom to pTo of the two images differ visibly. */
	private static boolean differs(BufferedImage pA, BufferedImage pB, int pFrom, int pTo) {
		// changed counts pixels whose summed channel difference exceeds 60, and only more than 50
		// such pixels count as a visible change, so JPEG noise alone does not trigger it; pB must
		// be at least as wide as pA and reach row pTo.
		int changed = 0;
		for (int y = pFrom; y < pTo; y++) {
			for (int x = 0; x < pA.getWidth(); x++) {
				Color a = new Color(pA.getRGB(x, y));
				Color b = new Color(pB.getRGB(x, y));
				if (Math.abs(a.getRed() - b.getRed()) + Math.abs(a.getGreen() - b.getGreen()) + Math.abs(a.getBlue() - b.getBlue()) > 60) {
					changed++;
				}
			}
		}
		return changed > 50;
	}

}
