package com.privozo.zombies;

public final class R
{
    private R()
    {
    }

    public static final class style
    {
        private style()
        {
        }

        public static final int UnityThemeSelector = 0x7f030000;
    }
}
