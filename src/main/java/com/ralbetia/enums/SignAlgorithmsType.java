package com.ralbetia.enums;

/**
 * @Description signature algorithm type
 */
public enum SignAlgorithmsType {

    /**
     * The name strings match the standard Java algorithm names "DSA" and "EC".
     */
    DSA("DSA"),
    EC("EC"), // elliptic curve
   ;
    private SignAlgorithmsType(String name) {
		this.name = name;
	}


	public String getName() {
		return name;
	}

	private final String name;
}
