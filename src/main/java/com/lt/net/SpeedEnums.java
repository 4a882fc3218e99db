/*
 * Fixed table of supported line speeds, each constant pairing the speed key used for lookup with a
 * display label and two further strings, a degree and a value code. getEnumBySpeed scans the
 * constants in declaration order and compares keys exactly.
 */
package com.lt.net;

public enum SpeedEnums {
	_0("0","0M", "0", "111"),
	_512("512","512K", "45", "00"),
	_1("1","1M", "90", "01"),
	_2("2","2M", "113", "02"),
	_4("4","4M", "135", "03"),
	_6("6","6M", "160", "15"),
	_8("8","8M", "170", "05"),
	_10("10","10M", "180", "06"),
	_15("15","15M", "203", "16"),
	_20("20","20M", "225", "07"),
	_30("30","30M", "248", "17"),
	_40("40","40M", "259", "10"),
	_50("50","50M", "270", "08"),
	_100("100","100M", "315", "09");
	
	private final String speed;
	
	private final String speedMBS;
	
	private final String speedToDegree;
	
	private final String speedToValue;
	
	private SpeedEnums(String speed, String speedMBS, String speedToDegree, String speedToValue) {
        this.speed = speed;
        this.speedMBS = speedMBS;
        this.speedToDegree = speedToDegree;
        this.speedToValue = speedToValue;
    }
	
	public String getSpeed(){
		return this.speed;
	}
	
	public String getSpeedMBS(){
		return this.speedMBS;
	}
	
	public String getSpeedToDegree(){
		return this.speedToDegree;
	}
	
	public String getSpeedToValue() {
		return this.speedToValue;
	}
	
	/**
	 * Unknown or null input falls back to _0: for example 8 finds _8, while 3 or 8M returns _0.
	 */
	public static SpeedEnums getEnumBySpeed(String speed){
		for(SpeedEnums speedEnums:values())
            if(speedEnums.getSpeed().equals(speed)) return speedEnums;
        return _0;
	}
}
