window.FTHttpPatched = true;
