import pkg.Greeting;

/** An example BlueJ project's main class; it counts its runs in a static field. */
public class Hello
{
    private static int runs;

    public static void main(String[] args)
    {
        runs++;
        System.out.println(Greeting.text() + " (run " + runs + ")");
    }
}
