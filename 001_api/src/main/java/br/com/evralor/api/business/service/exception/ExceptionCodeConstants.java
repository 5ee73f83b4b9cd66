/*
 * Holds the code strings that GenericRuntimeException and its subclasses carry; each field's
 * number matches the digits in its value, from 0001 through 0030.
 */
package br.com.evralor.api.business.service.exception;

public abstract class ExceptionCodeConstants {
	/**
	 * Field initializer of GenericRuntimeException.code, though both of its constructors overwrite
	 * it with the caller's code.
	 */
	public static String EXCEPTION_CODE_0001 = "ERROR-0001"; //GENERIC ERROR
	/**
	 * Fixed by the public DeveloperException constructors.
	 */
	public static String EXCEPTION_CODE_0002 = "ERROR-0002"; //DEVELOPER EXCEPTION
	public static String EXCEPTION_CODE_0003 = "ERROR-0003"; //DATE PARSE EXCEPTION
	/**
	 * Used by the one-argument ValidationException constructor; FieldInvalidException and
	 * RequiredFieldException extend ValidationException yet pass 0005 and 0018 instead.
	 */
	public static String EXCEPTION_CODE_0004 = "ERROR-0004"; //VALIDATION EXCEPTION
	public static String EXCEPTION_CODE_0005 = "ERROR-0005"; //FIELD INVALID EXCEPTION
	public static String EXCEPTION_CODE_0006 = "ERROR-0006"; //ENTITY NOT FOUND EXCEPTION
	public static String EXCEPTION_CODE_0007 = "ERROR-0007"; //IO EXCEPTION
	public static String EXCEPTION_CODE_0008 = "ERROR-0008";
	public static String EXCEPTION_CODE_0009 = "ERROR-0009";
	public static String EXCEPTION_CODE_0010 = "ERROR-0010";
	public static String EXCEPTION_CODE_0011 = "ERROR-0011";
	public static String EXCEPTION_CODE_0012 = "ERROR-0012";
	public static String EXCEPTION_CODE_0013 = "ERROR-0013";
	public static String EXCEPTION_CODE_0014 = "ERROR-0014";
	public static String EXCEPTION_CODE_0015 = "ERROR-0015";
	public static String EXCEPTION_CODE_0016 = "ERROR-0016";
	public static String EXCEPTION_CODE_0017 = "ERROR-0017";
	public static String EXCEPTION_CODE_0018 = "ERROR-0018"; //REQUIRED FIELD EXCEPTION
	public static String EXCEPTION_CODE_0019 = "ERROR-0019";
	public static String EXCEPTION_CODE_0020 = "ERROR-0020";
	public static String EXCEPTION_CODE_0021 = "ERROR-0021";
	public static String EXCEPTION_CODE_0022 = "ERROR-0022";
	public static String EXCEPTION_CODE_0023 = "ERROR-0023";
	/**
	 * 0024, 0025 and 0026 are the codes of ForbiddenException, UnauthorizedException and
	 * CriptografiaException in that order.
	 */
	public static String EXCEPTION_CODE_0024 = "ERROR-0024"; //FORBIDDEN EXCEPTION
	public static String EXCEPTION_CODE_0025 = "ERROR-0025"; // UNAUTHORIZED EXCEPTION
	public static String EXCEPTION_CODE_0026 = "ERROR-0026"; // CRIPTOGRAFIA EXCEPTION
	public static String EXCEPTION_CODE_0027 = "ERROR-0027";
	public static String EXCEPTION_CODE_0028 = "ERROR-0028";
	public static String EXCEPTION_CODE_0029 = "ERROR-0029";
	public static String EXCEPTION_CODE_0030 = "ERROR-0030";
}
