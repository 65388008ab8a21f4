/*
 * Plain purchase record: the constructor copies its six arguments into public fields, storing p as
 * price and flag as keyFlag.
 */
package com.hg.game;

public class Product 
{
	public String WaresId;
	public int	ChargePoint;
	public int Quantity;
	public String exOrderNo;
	public int	price;
	public int keyFlag;
	public Product(int chargepoint, int quantity, int p, int flag, String waresid, String OrderNo)
	{
		ChargePoint = chargepoint;
		Quantity = quantity;
		WaresId = waresid;
		exOrderNo = OrderNo;
		price = p;
		keyFlag = flag;
	}
}
