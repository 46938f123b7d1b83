/*
 * Mutable record of one text edit as seen in beforeTextChanged: start, count and after stay at -1
 * until set, and two flags mark a deletion or an edit caused by token insertion; reset restores
 * every default.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

public class ChangeInfo
{
    public int start = -1;
    public int after = -1;
    public int count = -1;
    public boolean backspacePressed = false;
    public boolean tokenAdded = false;

    public void reset()
    {
        start = -1;
        after = -1;
        count = -1;
        backspacePressed = false;
        tokenAdded = false;
    }

    public String toString()
    {
        return "ChangeInfo{" +
                "start=" + start +
                ", after=" + after +
                ", count=" + count +
                ", backspacePressed=" + backspacePressed +
                ", tokenAdded=" + tokenAdded +
                '}';
    }
}
