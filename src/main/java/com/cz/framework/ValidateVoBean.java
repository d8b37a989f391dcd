/*
 * Plain holder that pairs a BufferedImage with a code string so both can be passed together.
 */
package com.cz.framework;

import java.awt.image.BufferedImage;

/**
 * 验证码
 *
 */
public class ValidateVoBean {

	private BufferedImage image;
	private String validateCode;

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

}
