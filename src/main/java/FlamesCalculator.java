/**
 * Plays FLAMES on two names: letters common to both are struck out one for one, and the count n
 * of letters left strikes the letters F-L-A-M-E-S in a ring until one is left.
 */
final class FlamesCalculator
{
    private String boyName = "";
    private String girlName = "";

    public final void setNames(String boy, String girl)
    {
        boyName = boy;
        girlName = girl;
    }

    /**
     * Returns the label of the letter left. Example: "ravi" and "priya" leave v, p, y, so n = 3
     * and A, S, M, L, E are struck in turn, leaving F, FRIENDS.
     */
    public final String calculate()
    {
        StringBuffer girlLetters = new StringBuffer(girlName);
        int n = 0;
        for (int i = 0; i < boyName.length(); i++)
        {
            char c = boyName.charAt(i);
            if (c == ' ')
            {
                continue;
            }
            int match = girlLetters.toString().indexOf(c);
            if (match == -1)
            {
                n++;
            }
            else
            {
                girlLetters.deleteCharAt(match);
            }
        }
        for (int i = 0; i < girlLetters.length(); i++)
        {
            if (girlLetters.charAt(i) != ' ')
            {
                n++;
            }
        }

        // The count starts on the current letter, so the n-th letter is n - 1 places on. With
        // n = 0 the count ends on the letter before the current one.
        StringBuffer ring = new StringBuffer("FLAMES");
        int current = 0;
        while (ring.length() > 1)
        {
            current = (current + n + ring.length() - 1) % ring.length();
            ring.deleteCharAt(current);
            if (current == ring.length())
            {
                current = 0;
            }
        }
        String[] labels = { "FRIENDS", "LOVERS", "AFFAIR", "MARRIAGE", "ENEMIES", "SISTERS/BROTHERS" };
        return labels["FLAMES".indexOf(ring.charAt(0))];
    }

    public final String toString()
    {
        return "FLAMES of " + boyName + " and " + girlName;
    }
}
