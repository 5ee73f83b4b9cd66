/*
 * Resizes, JPEG-compresses and watermarks image files. Each public method reads the input with
 * ImageIO, changes a BufferedImage in memory and writes the result as a JPEG to a new temporary
 * file, returning that file. Every write goes through withoutAlpha so that images with
 * transparency can still be encoded as JPEG. An IOException is logged and turned into a null
 * return instead of being thrown. The class holds no instance state, only static constants, so the
 * calls do not depend on each other or on their order.
 */
package br.com.evralor.api.image.business.service.impl;

import br.com.evralor.api.image.business.service.IImageService;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.log4j.Logger;
import org.imgscalr.Scalr;

public class ImageServiceImpl implements IImageService {

	private static final Logger LOGGER = Logger.getLogger(ImageServiceImpl.class);

	private static final long serialVersionUID = -5117204129635454333L;

	/**
	 * The JPEG writer refuses an image with an alpha channel: such an image is drawn on an RGB
	 * image of the same size.
	 */
	private static BufferedImage withoutAlpha(BufferedImage pImage) {
		// An opaque image is returned as the same object, not copied.
		if (!pImage.getColorModel().hasAlpha()) {
			return pImage;
		}
		// The alpha channel is dropped, not blended onto a chosen colour: drawing onto the fresh
		// TYPE_INT_RGB image keeps only RGB values.
		BufferedImage rgb = new BufferedImage(pImage.getWidth(), pImage.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = rgb.createGraphics();
		g2d.drawImage(pImage, 0, 0, null);
		g2d.dispose();
		return rgb;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public File resize(File pImage, BigDecimal pPercent) {
		File tempResultFile = null;
		BufferedImage original = null;

		try {
			tempResultFile = File.createTempFile("resize-", ".jpg");
			original = ImageIO.read(pImage);

			// The percent is scaled to a factor and the result truncated, e.g. 25 on a 1001x600
			// image gives 0.25, so 250.25 becomes 250 and 150 stays 150.
			Integer newWidth = new Double(original.getWidth() * pPercent.divide(new BigDecimal(100)).doubleValue())
					.intValue();
			Integer newHeigth = new Double(original.getHeight() * pPercent.divide(new BigDecimal(100)).doubleValue())
					.intValue();

			BufferedImage thumbnail = Scalr.resize(original, newWidth, newHeigth);

			ImageIO.write(withoutAlpha(thumbnail), "JPG", tempResultFile);
		} catch (IOException pErro) {
			LOGGER.error("Erro ao redimensionar imagem.", pErro);
			return null;
		}

		return tempResultFile;
	}

	@Override
	public File compress(File pImage, Integer pPercent) {
		try {
			BufferedImage image = ImageIO.read(pImage);
			File compressedImageFile = File.createTempFile("compress-", ".jpg");
			OutputStream os = new FileOutputStream(compressedImageFile);

			// Takes the first registered JPEG writer, which is needed because ImageIO.write offers
			// no quality setting.
			Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpg");
			ImageWriter writer = writers.next();

			ImageOutputStream ios = ImageIO.createImageOutputStream(os);
			writer.setOutput(ios);

			ImageWriteParam param = writer.getDefaultWriteParam();

			// Explicit mode is required for setCompressionQuality to be accepted by the writer.
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			// Quality is a float from 0 to 1, so pPercent 80 becomes 0.8f; the float division
			// keeps the fraction.
			param.setCompressionQuality(pPercent / 100f);
			writer.write(null, new IIOImage(withoutAlpha(image), null, null), param);

			os.close();
			ios.close();
			// Releases the writer's native resources once the image has been written.
			writer.dispose();

			return compressedImageFile;
		} catch (IOException pErro) {
			LOGGER.error("Erro ao comprimir imagem.", pErro);
		}

		return null;
	}

	@Override
	public File resize(File pImage, Integer pMaxSize) {
		File tempResultFile = null;
		BufferedImage original = null;

		try {
			tempResultFile = File.createTempFile("resize-", ".jpg");
			original = ImageIO.read(pImage);

			// Scalr treats pMaxSize as the target size of the image's longer side and keeps the
			// aspect ratio.
			BufferedImage thumbnail = Scalr.resize(original, pMaxSize);

			ImageIO.write(withoutAlpha(thumbnail), "JPG", tempResultFile);
		} catch (IOException pErro) {
			LOGGER.error("Erro ao redimensionar imagem.", pErro);
			return null;
		}

		return tempResultFile;
	}

	@Override
	public File resize(File pImage, Integer pWidth, Integer pHeigth) {
		File tempResultFile = null;
		BufferedImage original = null;

		try {
			tempResultFile = File.createTempFile("resize-", ".jpg");
			original = ImageIO.read(pImage);

			BufferedImage thumbnail = Scalr.resize(original, pWidth, pHeigth);

			ImageIO.write(withoutAlpha(thumbnail), "JPG", tempResultFile);
		} catch (IOException pErro) {
			LOGGER.error("Erro ao redimensionar imagem.", pErro);
			return null;
		}

		return tempResultFile;
	}

	@Override
	public File watermarkBottom(File pImage, String pText) {
		File tempFile = null;

		try {
			tempFile = File.createTempFile("watermark", ".jpg");

			BufferedImage sourceImage = ImageIO.read(pImage);
			// Draws straight onto the decoded image, so the source file itself is never changed.
			Graphics2D g2d = (Graphics2D) sourceImage.getGraphics();
			// SRC_OVER at 0.5 makes the text half transparent over the picture.
			AlphaComposite alphaChannel = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

			g2d.setComposite(alphaChannel);
			g2d.setColor(Color.PINK);

			// Font size follows image height: 1000 px tall gives 0.03, so 30; 400 px tall gives
			// 0.05, so 20.
			int fontSize = new Double(sourceImage.getHeight() * (sourceImage.getHeight() > 500 ? 0.03 : 0.05))
					.intValue();

			g2d.setFont(new Font("Verdana", Font.BOLD, fontSize));

			FontMetrics fontMetrics = g2d.getFontMetrics();
			Rectangle2D rect = fontMetrics.getStringBounds(pText, g2d);

			// Right-aligns the text with a 15 px margin, e.g. width 1000 and text width 200 gives
			// x 785; y places the baseline one text height above the bottom edge.
			int x = sourceImage.getWidth() - (int) rect.getWidth() - 15;
			int y = sourceImage.getHeight() - (int) rect.getHeight();

			g2d.drawString(pText, x, y);

			ImageIO.write(withoutAlpha(sourceImage), "JPG", tempFile);

			g2d.dispose();

		} catch (IOException pErro) {
			LOGGER.error("Erro na colocar marca dagua na imagem.", pErro);
			return null;
		}

		return tempFile;
	}

	@Override
	public File watermarkCenter(File pImage, String pText) {
		File tempFile = null;

		try {
			tempFile = File.createTempFile("watermark", ".jpg");

			BufferedImage sourceImage = ImageIO.read(pImage);
			Graphics2D g2d = (Graphics2D) sourceImage.getGraphics();
			AlphaComposite alphaChannel = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

			g2d.setComposite(alphaChannel);
			g2d.setColor(Color.PINK);

			// Larger factors than the bottom mark: 1000 px tall gives 50, 400 px tall gives 36.
			int fontSize = new Double(sourceImage.getHeight() * (sourceImage.getHeight() > 500 ? 0.05 : 0.09))
					.intValue();

			g2d.setFont(new Font("Verdana", Font.BOLD, fontSize));

			FontMetrics fontMetrics = g2d.getFontMetrics();
			Rectangle2D rect = fontMetrics.getStringBounds(pText, g2d);

			// Centres horizontally; y is the baseline, so the text sits just above the vertical
			// middle.
			int centerX = (sourceImage.getWidth() - (int) rect.getWidth()) / 2;
			int centerY = sourceImage.getHeight() / 2;

			g2d.drawString(pText, centerX, centerY);

			ImageIO.write(withoutAlpha(sourceImage), "JPG", tempFile);

			g2d.dispose();

		} catch (IOException pErro) {
			LOGGER.error("Erro ao colocar marca dagua na imagem.", pErro);
			return null;
		}

		return tempFile;
	}

}
