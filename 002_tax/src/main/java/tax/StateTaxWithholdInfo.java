/*
 * Holds one state's withholding settings as a state code, an extra withholding amount and numbered
 * slots for a form. Slots 3, 6 and 9 each pair a label with a string value and a list of strings;
 * slots 4, 5, 7, 8 and 10 each carry a label, a string value, a prompt and an InputFieldType.
 * Every member is a plain getter or setter with no checks, and lists are stored and returned as
 * the same references.
 */
package tax;

import base.InputFieldType;

import java.util.List;

import math.Decimal;

public class StateTaxWithholdInfo
{
	private String state;
	/**
	 * calcStateIncomeTax2 adds the employee's own extra state withholding, not this field.
	 */
	private Decimal additionalWithholdingAmt;
	/**
	 * Slot 3 holds label text, a single string value and a list of strings, with no check that the
	 * value appears in the list.
	 */
	private String label3;
	private String field3Value;
	private List<String> field3;
	/**
	 * Slot 4 holds a label, a string value and a prompt; its InputFieldType is kept in field4Type
	 * below.
	 */
	private String label4;
	private String field4;
	private String prompt4;
	private String label5;
	private String field5;
	private String prompt5;
	/**
	 * Slot 6 follows the slot 3 layout.
	 */
	private String label6;
	private String field6Value;
	private List<String> field6;
	/**
	 * Slots 7 and 8 follow the slot 4 layout, each with its own type field below.
	 */
	private String label7;
	private String field7;
	private String prompt7;
	private String label8;
	private String field8;
	private String prompt8;
	/**
	 * Slot 9 follows the slot 3 layout, and slot 10 follows the slot 4 layout.
	 */
	private String label9;
	private String field9Value;
	private List<String> field9;
	private String label10;
	private String field10;
	private String prompt10;
	
	/**
	 * Types exist only for the single-value slots; the list slots have none.
	 */
	private InputFieldType field4Type;
	private InputFieldType field5Type;
	private InputFieldType field7Type;
	private InputFieldType field8Type;
	private InputFieldType field10Type;
	
	/**
	 * All fields start null.
	 */
	public StateTaxWithholdInfo()
	{
		
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public Decimal getAdditionalWithholdingAmt()
	{
		return additionalWithholdingAmt;
	}

	public void setAdditionalWithholdingAmt(Decimal additionalWithholdingAmt)
	{
		this.additionalWithholdingAmt = additionalWithholdingAmt;
	}

	public String getLabel3()
	{
		return label3;
	}

	public void setLabel3(String label3)
	{
		this.label3 = label3;
	}

	public String getField3Value()
	{
		return field3Value;
	}

	public void setField3Value(String field3Value)
	{
		this.field3Value = field3Value;
	}

	public List<String> getField3()
	{
		return field3;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getField3; the
	 * same holds for field6 and field9.
	 */
	public void setField3(List<String> field3)
	{
		this.field3 = field3;
	}

	public String getLabel4()
	{
		return label4;
	}

	public void setLabel4(String label4)
	{
		this.label4 = label4;
	}

	public String getField4()
	{
		return field4;
	}

	public void setField4(String field4)
	{
		this.field4 = field4;
	}

	public String getLabel5()
	{
		return label5;
	}

	public void setLabel5(String label5)
	{
		this.label5 = label5;
	}

	public String getField5()
	{
		return field5;
	}

	public void setField5(String field5)
	{
		this.field5 = field5;
	}

	public String getLabel6()
	{
		return label6;
	}

	public void setLabel6(String label6)
	{
		this.label6 = label6;
	}

	public String getField6Value()
	{
		return field6Value;
	}

	public void setField6Value(String field6Value)
	{
		this.field6Value = field6Value;
	}

	public List<String> getField6()
	{
		return field6;
	}

	public void setField6(List<String> field6)
	{
		this.field6 = field6;
	}

	public String getLabel7()
	{
		return label7;
	}

	public void setLabel7(String label7)
	{
		this.label7 = label7;
	}

	public String getField7()
	{
		return field7;
	}

	public void setField7(String field7)
	{
		this.field7 = field7;
	}

	public String getLabel8()
	{
		return label8;
	}

	public void setLabel8(String label8)
	{
		this.label8 = label8;
	}

	public String getField8()
	{
		return field8;
	}

	public void setField8(String field8)
	{
		this.field8 = field8;
	}

	public String getLabel10()
	{
		return label10;
	}

	public void setLabel10(String label10)
	{
		this.label10 = label10;
	}

	public String getField10()
	{
		return field10;
	}

	public void setField10(String field10)
	{
		this.field10 = field10;
	}

	public InputFieldType getField4Type()
	{
		return field4Type;
	}

	public void setField4Type(InputFieldType field4Type)
	{
		this.field4Type = field4Type;
	}

	public InputFieldType getField5Type()
	{
		return field5Type;
	}

	public void setField5Type(InputFieldType field5Type)
	{
		this.field5Type = field5Type;
	}

	public InputFieldType getField7Type()
	{
		return field7Type;
	}

	public void setField7Type(InputFieldType field7Type)
	{
		this.field7Type = field7Type;
	}

	public InputFieldType getField8Type()
	{
		return field8Type;
	}

	public void setField8Type(InputFieldType field8Type)
	{
		this.field8Type = field8Type;
	}

	public InputFieldType getField10Type()
	{
		return field10Type;
	}

	public void setField10Type(InputFieldType field10Type)
	{
		this.field10Type = field10Type;
	}

	public String getPrompt4()
	{
		return prompt4;
	}

	public void setPrompt4(String prompt4)
	{
		this.prompt4 = prompt4;
	}

	public String getPrompt5()
	{
		return prompt5;
	}

	public void setPrompt5(String prompt5)
	{
		this.prompt5 = prompt5;
	}

	public String getPrompt7()
	{
		return prompt7;
	}

	public void setPrompt7(String prompt7)
	{
		this.prompt7 = prompt7;
	}

	public String getPrompt8()
	{
		return prompt8;
	}

	public void setPrompt8(String prompt8)
	{
		this.prompt8 = prompt8;
	}

	public String getPrompt10()
	{
		return prompt10;
	}

	public void setPrompt10(String prompt10)
	{
		this.prompt10 = prompt10;
	}

	public String getLabel9()
	{
		return label9;
	}

	public void setLabel9(String label9)
	{
		this.label9 = label9;
	}

	public String getField9Value()
	{
		return field9Value;
	}

	public void setField9Value(String field9Value)
	{
		this.field9Value = field9Value;
	}

	public List<String> getField9()
	{
		return field9;
	}

	public void setField9(List<String> field9)
	{
		this.field9 = field9;
	}
}
