package br.com.evralor.api.image.business.service;

import br.com.evralor.api.business.service.IService;

import java.io.File;
import java.math.BigDecimal;

/**
 * Interface que define os serviços para o manuseamento das imagens.
 */
public interface IImageService extends IService {

	/**
	 * Each method writes its result to a new temporary JPEG file and only reads the input file.
	 */
	File resize(File pImage, Integer pWidth, Integer pHeigth);

	/**
	 * pMaxSize limits the longer side; Scalr keeps the aspect ratio.
	 */
	File resize(File pImage, Integer pMaxSize);

	File watermarkBottom(File pImage, String pWatermarkText);

	File watermarkCenter(File pImage, String pWatermarkText);

	/**
	 * Comprimir uma imagem.
	 * 
	 * @param pImage Imagem a ser comprimida.
	 * @param pPercent Porcentagem de qualidade da compressao.
	 * @return Imagem comprimida ou null (uma exception se escondeu no meio do caminho).
	 */
	File compress(File pImage, Integer pPercent);

	/**
	 * Redimensiona uma imagem.
	 * 
	 * @param pImage Imagem a ser redimensionada.
	 * @param pPercent Percentual de redimensionamento.
	 * @return Imagem redimensionada ou null (uma exception se escondeu no meio do caminho).
	 */
	File resize(File pImage, BigDecimal pPercent);

}
